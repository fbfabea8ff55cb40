/*
 * Wraps one response code, where only 0 counts as success and any other value, negative ones
 * included, as failure.
 */
package com.belrelix.store;

public class IabResult {
	int mResponse;

	IabResult(int response) {
		mResponse = response;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return mResponse != 0;
	}

	public String toString() {
		return "response " + mResponse;
	}
}
