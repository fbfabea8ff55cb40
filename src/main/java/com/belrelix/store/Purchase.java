/*
 * Wraps one purchase's JSON; a missing field reads as an empty SKU or a purchase state of -1.
 */
package com.belrelix.store;

import org.json.JSONObject;

public class Purchase {
	JSONObject mJson;

	Purchase(JSONObject json) {
		mJson = json;
	}

	public String getSku() {
		return mJson.optString("productId");
	}

	public int getPurchaseState() {
		return mJson.optInt("purchaseState", -1);
	}
}
