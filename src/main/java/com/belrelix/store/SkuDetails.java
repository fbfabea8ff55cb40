/*
 * Wraps one product's JSON from the details query, with missing fields read as empty strings.
 */
package com.belrelix.store;

import org.json.JSONObject;

public class SkuDetails {
	JSONObject mJson;

	SkuDetails(JSONObject json) {
		mJson = json;
	}

	public String getType() {
		return mJson.optString("type");
	}

	public String getTitle() {
		return mJson.optString("title");
	}

	public String getDescription() {
		return mJson.optString("description");
	}

	public String getPrice() {
		return mJson.optString("price");
	}

	/**
	 * Keeps only digits, dots and commas, so "$1.99" gives "1.99".
	 */
	public String getPriceWithoutCurr() {
		return getPrice().replaceAll("[^0-9.,]", "");
	}
}
