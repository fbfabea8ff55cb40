/*
 * Holds what IabHelper.queryInventory found, in two SKU-keyed maps that the method fills directly;
 * unknown SKUs give null or false.
 */
package com.belrelix.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Inventory {
	HashMap<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}

	/**
	 * Returns a new list of owned SKUs, in no set order.
	 */
	public List<String> getAllOwnedSkus(String itemType) {
		return new ArrayList<String>(mPurchaseMap.keySet());
	}
}
