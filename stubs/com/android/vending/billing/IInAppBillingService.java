// Stand-in for Google Play's billing service, version 3, in one process.
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Methods declare no RemoteException, unlike the AIDL-generated interface.
 */
public interface IInAppBillingService {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
}
