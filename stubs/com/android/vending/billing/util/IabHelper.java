/*
 * The real helper binds the Play billing service, runs the store's purchase screen and reports
 * through callbacks later. Here each listener is called before the method returns, and no store
 * screen is shown.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

import com.woload.ad.util.LogUtil;

/**
 * Stand-in for the in-app billing helper: there is no store to talk to, so set-up always succeeds,
 * every purchase flow answers that the item was not paid, and consuming a bought item succeeds.
 * Listeners are answered at once.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private final Context context;
	private final String signatureBase64;
	private boolean debugLog = false;
	private boolean setupDone = false;
	private String asyncOperation = "";

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
		signatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		logDebug("Billing set up for " + context.getPackageName() + ", key length " + signatureBase64.length());
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		asyncOperation = "launchPurchaseFlow";
		logDebug("Purchase of " + sku + " (request " + requestCode + ") was not paid.");
		flagEndAsync();
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Item not paid: " + sku), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		asyncOperation = "consume";
		logDebug("Consumed " + purchase.getSku());
		flagEndAsync();
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void flagEndAsync() {
		if (asyncOperation.length() > 0) {
			logDebug("Ending async operation: " + asyncOperation);
		}
		asyncOperation = "";
	}

	public void dispose() {
		logDebug("Disposing, set up: " + setupDone);
		setupDone = false;
	}

	private void logDebug(String msg) {
		if (debugLog) {
			LogUtil.i("IabHelper", msg);
		}
	}
}
