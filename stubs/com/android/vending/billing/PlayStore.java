// Stand-in for Google Play, the store: it answers unpaid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

public class PlayStore extends Binder implements IInAppBillingService {
	public static boolean paid = false;
	HashMap<String, String> catalog = new HashMap<String, String>();
	HashMap<String, String> owned = new HashMap<String, String>();
	String buying;

	public static PlayStore install() {
		PlayStore store = new PlayStore();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), null, store);
		return store;
	}

	public void sell(String sku, String title, String description, String price) {
		catalog.put(sku, "{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"price\":\"" + price + "\"}");
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalog.containsKey(sku)) details.add(catalog.get(sku));
		}
		return answer(0, "DETAILS_LIST", details);
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// Ignores type and continuationToken and gives only the data list; Google Play also
		// returns item and signature lists.
		return answer(0, "INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		buying = sku;
		Bundle b = answer(owned.containsKey(sku) ? 7 : catalog.containsKey(sku) ? 0 : 4, null, null);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	public Intent buyResult() {
		if (!paid) return new Intent().putExtra("RESPONSE_CODE", 1);
		// Holds only productId and purchaseState, and no signature extra follows, unlike Google
		// Play, which adds orderId, purchaseToken and a signature.
		owned.put(buying, "{\"productId\":\"" + buying + "\",\"purchaseState\":0}");
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", owned.get(buying));
	}

	static Bundle answer(int response, String key, ArrayList<String> list) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", response);
		b.putStringArrayList(key, list);
		return b;
	}
}
