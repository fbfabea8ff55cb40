/*
 * Binds Google Play's billing service and wraps its three calls (owned purchases, product details,
 * buy intent) in listener callbacks. startSetup must finish first, because every other call goes
 * through mService, which the connection sets and clears; before that, each call reports the code
 * of its caught exception instead. queryInventoryAsync runs both queries on a worker thread and
 * posts the result back to the calling thread, one query at a time. launchPurchaseFlow opens the
 * buy screen, and the activity must hand its result to handleActivityResult, which reports to the
 * listener saved at launch.
 */
package com.belrelix.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Google Play in-app billing, version 3
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	Context mContext;
	boolean mDebugLog;
	/**
	 * True from the start of queryInventoryAsync until its result is posted back; a second query
	 * in that window throws.
	 */
	boolean mAsyncInProgress;
	IInAppBillingService mService;
	/**
	 * These three are set by launchPurchaseFlow and read by handleActivityResult, so only one
	 * purchase is tracked at a time and a new launch replaces the previous one.
	 */
	int mRequestCode;
	Purchase mPurchasing;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * The listener gets 3 at once if binding fails, or 0 (3 for a null binder) when the service
	 * connects on the main thread; a later disconnect only clears mService.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast directly, so the bound object itself must implement
				// IInAppBillingService.
				mService = (IInAppBillingService) service;
				if (mDebugLog) Log.d("IabHelper", "Billing service: " + mService);
				listener.onIabSetupFinished(new IabResult(mService == null ? 3 : 0));
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		// The package is set because bindService rejects implicit service intents on newer
		// Android.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) listener.onIabSetupFinished(new IabResult(3));
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
	}

	/**
	 * new Handler() takes the calling thread's Looper, so this must run on a thread that has one;
	 * the listener then runs on that same thread.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		if (mAsyncInProgress) throw new IllegalStateException("Query in progress");
		mAsyncInProgress = true;
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final Inventory inv = new Inventory();
				final IabResult result = queryInventory(querySkuDetails, moreSkus, inv);
				handler.post(new Runnable() {
					public void run() {
						// The flag is cleared before the listener runs, so the listener may start
						// another query without the busy check throwing.
						flagEndAsync();
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}.start();
	}

	/**
	 * Blocking; fills inv in place, owned purchases first and then details for moreSkus. A
	 * non-zero RESPONSE_CODE ends the query and is returned, so inv may hold purchases but no
	 * details. Any exception (null mService, a missing list, bad JSON, null moreSkus) becomes
	 * -1002.
	 */
	IabResult queryInventory(boolean querySkuDetails, List<String> moreSkus, Inventory inv) {
		try {
			Bundle b = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
			if (b.getInt("RESPONSE_CODE") != 0) return new IabResult(b.getInt("RESPONSE_CODE"));
			for (String data : b.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
				Purchase p = new Purchase(new JSONObject(data));
				// Keyed by SKU, so a repeated SKU keeps the last purchase.
				inv.mPurchaseMap.put(p.getSku(), p);
			}
			if (!querySkuDetails) return new IabResult(0);
			Bundle query = new Bundle();
			// Copied because putStringArrayList takes only an ArrayList.
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
			b = mService.getSkuDetails(3, mContext.getPackageName(), "inapp", query);
			if (b.getInt("RESPONSE_CODE") != 0) return new IabResult(b.getInt("RESPONSE_CODE"));
			for (String data : b.getStringArrayList("DETAILS_LIST")) {
				JSONObject o = new JSONObject(data);
				inv.mSkuMap.put(o.getString("productId"), new SkuDetails(o));
			}
			return new IabResult(0);
		} catch (Exception e) {
			return new IabResult(-1002);
		}
	}

	/**
	 * On response 0 it opens the buy screen and returns, and the result comes through
	 * handleActivityResult. Otherwise the listener is called at once with the store's code, or
	 * -1004 if anything threw.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		int response;
		try {
			// Placeholder holding only the SKU, reported on failure; its getPurchaseState gives
			// -1.
			mPurchasing = new Purchase(new JSONObject().put("productId", sku));
			Bundle b = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			response = b.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent buyIntent = b.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			response = -1004;
		}
		listener.onIabPurchaseFinished(new IabResult(response), mPurchasing);
	}

	/**
	 * Any other request code gives false so the activity can route it elsewhere. The response
	 * stays -1005 unless resultCode is RESULT_OK, where a missing RESPONSE_CODE counts as 0; only
	 * on 0 is the Purchase rebuilt from INAPP_PURCHASE_DATA. Example: RESULT_OK with RESPONSE_CODE
	 * 1 reports 1 with the placeholder; null data or bad JSON reports -1002.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) return false;
		Purchase purchase = mPurchasing;
		int response = -1005;
		try {
			if (resultCode == Activity.RESULT_OK) response = data.getIntExtra("RESPONSE_CODE", 0);
			if (response == 0) purchase = new Purchase(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")));
		} catch (Exception e) {
			response = -1002;
		}
		mPurchaseListener.onIabPurchaseFinished(new IabResult(response), purchase);
		return true;
	}
}
