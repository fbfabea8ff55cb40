/*
 * Runs AppActivity under Robolectric with PlayStore bound as the billing service, while the shadow
 * records each native callback in calls. launch resets the shared static state, optionally
 * installs the store with one product, builds the activity and drains the main looper so queued
 * callbacks have run. The tests check the analytics log after start and pause, that no store means
 * no purchase, and a run of purchases plus a product-info query against the recorded callbacks.
 */
package com.belrelix.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.PlayStore;

import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	static final String SKU = "lipa_planets_fullgame";
	/**
	 * The shadow's static list, which outlives each test; launch clears it.
	 */
	List<String> calls = ShadowAppActivity.calls;
	PlayStore store;

	ActivityController<AppActivity> launch(boolean withStore) {
		calls.clear();
		// Static, so it is reset to make every test start with unpaid answers.
		PlayStore.paid = false;
		if (withStore) {
			store = PlayStore.install();
			store.sell(SKU, "Full game", "All planets", "$1.99");
		}
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return app;
	}

	/**
	 * Feeds the store's answer straight to onActivityResult in place of the buy screen, which
	 * never appears here.
	 */
	void buy(String sku) {
		AppActivity.purchaseProduct(sku);
		AppActivity.instance.onActivityResult(AppActivity.RC_REQUEST, Activity.RESULT_OK, store.buyResult());
	}

	// The start, as the README runs it, and its analytics session
	@Test
	public void start() {
		ActivityController<AppActivity> app = launch(true);
		System.out.println("canPurchase " + AppActivity.canPurchase());
		assertTrue(AppActivity.canPurchase());
		app.pause();
		String[] expected = {"session opened", "upload", "session closed", "upload"};
		// Only the first four Localytics lines are checked, in order.
		for (int i = 0; i < 4; i++) assertEquals(expected[i], ShadowLog.getLogsForTag("Localytics").get(i).msg);
		app.stop().destroy();
	}

	@Test
	public void startWithoutStoreCannotPurchase() {
		launch(false);
		assertTrue(!AppActivity.canPurchase());
	}

	@Test
	public void purchaseFailsUnpaidSucceedsPaidAndWhenOwnedThenProductInfoTellsIt() throws InterruptedException {
		launch(true);
		buy(SKU);
		PlayStore.paid = true;
		buy(SKU);
		AppActivity.purchaseProduct(SKU);
		AppActivity.purchaseProduct("unknown");
		// Expected order: the unpaid buy errors, the paid buy succeeds, buying the now-owned SKU
		// again also reports success, and the unknown SKU errors.
		assertEquals("[callError " + SKU + ", callSuccess " + SKU + ", callSuccess " + SKU + ", callError unknown]", calls.toString());
		// Cleared so the final check depends on the info query setting ownership again.
		AppActivity.isPurchased.clear();
		AppActivity.requestProductInfo(SKU);
		// The answer is posted to the main looper, so the loop sleeps and drains it until a fifth
		// call arrives, giving up after 500 rounds of 10 ms.
		for (int i = 0; i < 500 && calls.size() < 5; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// The last field is the price without its currency sign, 1.99 from $1.99.
		assertEquals("callInfo " + SKU + " [inapp, Full game, All planets, $1.99, 1.99]", calls.get(4));
		assertTrue(AppActivity.isProductPurchased(SKU));
	}
}
