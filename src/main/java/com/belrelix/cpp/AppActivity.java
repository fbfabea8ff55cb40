/*
 * Connects the native game layer to in-app billing and starts session analytics. onCreate stores
 * the static instance, builds an IabHelper and, if setup succeeds, queries inventory for one
 * product. Static entry points use that instance to forward product queries and purchases to
 * requestPro and purchasePro. Two listeners record ownership in the shared isPurchased map and
 * report back through the native callInfo, callSuccess and callError methods. SKU_PREMIUM is
 * shared mutable state: each static entry point overwrites it with the requested id, and the
 * purchase flow and its listener read it.
 */
package com.belrelix.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.belrelix.store.IabHelper;
import com.belrelix.store.IabResult;
import com.belrelix.store.Inventory;
import com.belrelix.store.Purchase;
import com.belrelix.store.SkuDetails;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	// Debug tag, for logging
	static final String TAG = "AppActivity";
	// SKUs for our products
	static String SKU_PREMIUM =  "lipa_planets_fullgame";
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	// The helper object
	IabHelper helper_;
	
	// we need an instance so that JNI can callback
	static AppActivity instance = null;
	
	/**
	 * Ownership keyed by SKU, written by both listeners; a missing key reads as not purchased in
	 * isProductPurchased.
	 */
	static Map<String, Boolean> isPurchased = new HashMap<String, Boolean>();
	
	/**
	 * Holds the five detail strings in a fixed order: type, title, description, price, price
	 * without currency.
	 */
	String[] det;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
	    AppEventsLogger.activateApp(this);
 	   
		// canPurchase reports true as soon as helper_ is assigned below, even before setup
		// finishes, and false again only if setup fails and clears it.
		instance = this;
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		helper_ = new IabHelper(this, base64EncodedPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
		helper_.enableDebugLogging(false);
		
		helper_.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					// Clearing helper_ is how every later billing method learns that billing is
					// unavailable, because each one returns early on null.
					helper_ = null;
					return;
				}
				
				if(helper_ == null) return;
				
				List<String> skuList = new ArrayList<String> ();
				skuList.add("lipa_planets_fullgame");
				helper_.queryInventoryAsync(true, skuList, mGotInventoryListener);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // A session is opened on each resume and closed on each pause, with an upload after both,
	    // so one session spans one foreground period.
	    Localytics.openSession();
	    Localytics.upload();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    // End local session
	    Localytics.closeSession();
	    Localytics.upload();
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With billing unavailable, every result goes straight to the superclass; otherwise the
		// helper gets the first chance to consume it.
		if (helper_ == null) {
	        super.onActivityResult(requestCode, resultCode, data);
	        return;			
		}
		
	    // Pass on the activity result to the helper for handling
	    if (!helper_.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves (here's where you'd
	        // perform any handling of activity results not related to in-app
	        // billing...
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	void complain(String message) {
		Log.e(TAG, "**** AppActivity Error: " + message);
	}
	
	native void callInfo(String[] details, String idStr);
	
	native void callSuccess(String idStr);
	
	native void callError(String idStr);
	
	public static boolean canPurchase(){
		if(instance==null)
			return false;
		if(instance.helper_ == null)
			return false;
		return true;
	}
	
	/**
	 * This also sets SKU_PREMIUM to id, so a later purchase result is matched against this id. It
	 * returns false when instance is null or no inventory result has recorded the id yet.
	 */
	public static boolean isProductPurchased(String id){
	
		boolean isPur = false;
		if(instance!=null){
			SKU_PREMIUM = id;
			if(isPurchased.get(SKU_PREMIUM) != null){
				isPur = isPurchased.get(SKU_PREMIUM);
			}
		}
		return isPur;
	}
	
	public static void purchaseProduct(String id){
		
		if(instance!=null){
			SKU_PREMIUM = id;
			instance.purchasePro(id);
		}
	}
	
	public static void requestProductInfo(String id){
		SKU_PREMIUM = id;
		instance.requestPro(id);
	}
	
	public void requestPro(final String id) {
		
		if(helper_ == null) return;
		
		runOnUiThread(new Runnable() {
			public void run() {
				List<String> skuList = new ArrayList<String> ();
				skuList.add(id);
				// flagEndAsync is called on the helper before the new inventory query is started.
				helper_.flagEndAsync();
				helper_.queryInventoryAsync(true, skuList, mGotInventoryListener);
			}
		});
	}
	
	public void purchasePro(final String id) {
		
		if(helper_ == null) return;
		
		runOnGLThread(new Runnable() {
			public void run() {
				// No developer payload is used
		        String payload = "";
				
				// SKU_PREMIUM was just set to id by purchaseProduct; the result returns through
				// onActivityResult under RC_REQUEST and then reaches mPurchaseFinishedListener.
				helper_.launchPurchaseFlow(AppActivity.this, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload);
			}
		});
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if(helper_==null)
				return;
			
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			
			// Only owned in-app SKUs are walked, so an id that is not owned gets no callInfo and
			// no map entry.
			final List<String> prodid = inventory.getAllOwnedSkus("inapp");
			
			for(final String id : prodid){
				
				Purchase p = inventory.getPurchase(id);
				
				if(inventory.hasDetails(id)){
					
					final SkuDetails sd = inventory.getSkuDetails(id);
					
					det = new String[5];
					det[0] = sd.getType();
					det[1] = sd.getTitle();
					det[2] = sd.getDescription();
					det[3] = sd.getPrice();
					det[4] = sd.getPriceWithoutCurr();
					
					runOnGLThread(new Runnable(){
						public void run(){
							callInfo(det, id);
						}
						
					});
				}
				else{
					// With no details, native code receives an empty array, and this call runs on
					// the current thread rather than being posted to the GL thread.
					callInfo(new String[0], id);
				}
				
				// Purchase state 0 means purchased
				isPurchased.put(id, p != null && p.getPurchaseState() == 0);
			}
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
			// if we were disposed of in the meantime, quit.
			if (helper_ == null) return;
			
			// Response 7: item already owned
			if (result.getResponse() == 7){
				// Response 7 is treated as success: the most recently set SKU_PREMIUM is marked
				// owned and reported.
				isPurchased.put(SKU_PREMIUM, true);
				runOnGLThread(new Runnable(){
					public void run(){
						callSuccess(SKU_PREMIUM);
					}
					
				});
				return;
			}
			
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				
				runOnGLThread(new Runnable(){
					public void run(){
						callError(purchase.getSku());
					}
					
				});
				return;
			}
			
			// Success is reported only when the purchased SKU matches SKU_PREMIUM; a purchase of
			// any other SKU produces no callback.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				isPurchased.put(purchase.getSku(), true);
				
				runOnGLThread(new Runnable(){
					public void run(){
						callSuccess(purchase.getSku());
					}
					
				});
			}
		}
	};
}
