package com.android.vending.billing.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.woload.ad.util.LogUtil;

public class BillingUitl {
	private String TAG = "BillingUitl";
	
	private boolean iap_is_ok = false;
	
	// (arbitrary) request code for the purchase flow
	private int RC_REQUEST = 10001;
	
	// The helper object
    private IabHelper mHelper;  
    private String sku;
    private PurchaseSuccess purchaseSuccess;
    private Activity activity;
	    
	public interface PurchaseSuccess {
		public void dealWithPurchaseSuccess(Purchase purchase);
		public void dealWithPurchaseFailure(Purchase purchase);
	}
	
	public BillingUitl(Activity activity, PurchaseSuccess p, String BASE_64_KEY) {
		LogUtil.i(TAG, "ruiyousdk: instance BillingUitl.");
		purchaseSuccess = p;
		this.activity = activity;
		mHelper = new IabHelper(activity, BASE_64_KEY);
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					// IAB is fully set up.
					iap_is_ok = true;
					LogUtil.i("ruiyousdk: In-app Billing set up" + result);
					 
				} else {
					LogUtil.i("ruiyousdk: Problem setting up In-app Billing: " + result);
				}
			}
		});
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			LogUtil.i(TAG, "ruiyousdk: Query inventory finished.");
			
			// Is it a failure?
			if (result.isFailure()) {
				return;
			}
			LogUtil.i(TAG, "ruiyousdk: Query inventory was successful.");
			
			// Check for items we own; the results are not used.
			if (!inventory.hasPurchase("double_income")) {
				inventory.hasPurchase("cions_100");
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogUtil.i(TAG, "ruiyousdk: Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				if(purchaseSuccess != null)
					purchaseSuccess.dealWithPurchaseFailure(purchase);
				alert("Error purchasing: " + result);
				return;
			}

			LogUtil.i(TAG, "ruiyousdk: Purchase successful.");

			if (sku.equals(purchase.getSku())) {
				// the requested item was bought, so consume it
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			LogUtil.i(TAG, "ruiyousdk: Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				// successfully consumed, so report the purchase if it is the requested item
				if(sku.equals(purchase.getSku()) && purchaseSuccess != null)
					purchaseSuccess.dealWithPurchaseSuccess(purchase);
			}
			else {
				if(purchaseSuccess != null)
					purchaseSuccess.dealWithPurchaseFailure(purchase);
				alert("Error while consuming: " + result);
			}
		}
	};

	public void purchaseItem(String IapID) {
		sku = IapID;
		if(!TextUtils.isEmpty(sku) && mHelper != null && activity != null && iap_is_ok) {
			mHelper.flagEndAsync();
			mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST,
					mPurchaseFinishedListener);
		}
	}
	
	/**
	 * Reads the developer payload of a purchase; every purchase is accepted.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	
	public boolean getStatus() {
		return iap_is_ok;
	}
	
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		LogUtil.i(TAG, "ruiyousdk: Showing alert dialog: " + message);
		bld.create().show();
	}
	
	// We're being destroyed. It's important to dispose of the helper here!
	public void billingHelperDestroy() {
		LogUtil.i("ruiyousdk: billingHelperDestroy.");
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
	public IabHelper getmHelper() {
		return mHelper;
	}
	
	boolean mIsPremium = false;

	boolean mSubscribedToInfiniteGas = false;

	boolean mAutoRenewEnabled = false;
}
