package com.privelia.forsaken.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.vending.billing.ui.BillingUitl;
import com.android.vending.billing.util.Purchase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.comm.zuma.ZumaGame;
import com.google.example.games.basegameutils.MyGoogleGameLibgdxActivity;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.teltanex.loginreward.TeltanexReward;
import com.woload.ad.util.AdBanner;
import com.woload.ad.util.LogUtil;
import com.woload.ad.util.TeltanexPre;

/**
 * The Android start: hosts the game with an ad banner below it, runs the daily login reward, sets
 * up billing for the remove-ads item, and answers the game's platform calls. Calls from the game
 * come on its GL thread, so everything that touches Android views, dialogs or activities runs on
 * the UI thread.
 */
public class AndroidLauncher extends MyGoogleGameLibgdxActivity implements ActionResolver {
	private static final String SKU_REMOVE_ADS = "remove_ads";
	private static final String KEY_ADS_REMOVED = "ads_removed";
	private static final String ACHIEVEMENT_BUY_PROP = "achievement_buy_prop";

	private ZumaGame game;
	private AdBanner banner;
	private BillingUitl billing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		game = ZumaGame.getInstance(false, this);
		// The game outlives a closed launcher in the same process: point it at this one.
		ZumaGame.actionResolver = this;

		FrameLayout layout = new FrameLayout(this);
		layout.addView(initializeForView(game, config));
		banner = new AdBanner(this);
		layout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
		banner.setVisibility(View.GONE);
		setContentView(layout);

		new TeltanexReward(this);
		billing = new BillingUitl(this, new BillingUitl.PurchaseSuccess() {
			public void dealWithPurchaseSuccess(Purchase purchase) {
				TeltanexPre.getInstance(AndroidLauncher.this).saveInt(KEY_ADS_REMOVED, 1);
				banner.setVisibility(View.GONE);
				postRunnable(new Runnable() {
					public void run() {
						game.hideRemoveBtn();
					}
				});
			}

			public void dealWithPurchaseFailure(Purchase purchase) {
				LogUtil.i("remove ads not bought: " + purchase);
			}
		}, "");
	}

	@Override
	protected void onDestroy() {
		billing.billingHelperDestroy();
		super.onDestroy();
	}

	/** Back goes to the game; on the main screen it closes the app. */
	@Override
	public void onBackPressed() {
		if (game.isMain()) {
			finish();
		} else {
			postRunnable(new Runnable() {
				public void run() {
					game.back();
				}
			});
		}
	}

	@Override
	public void showAd() {
		setBannerViewVisible(View.VISIBLE);
	}

	@Override
	public void hideAd() {
		setBannerViewVisible(View.GONE);
	}

	/** View.VISIBLE (0) or View.GONE (8); the banner stays hidden once ads are removed. */
	@Override
	public void setBannerViewVisible(final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				banner.setVisibility(isHideRemoveBtn() ? View.GONE : visibility);
			}
		});
	}

	@Override
	public void onShowSplashAd() {
		banner.log("splash ad");
	}

	@Override
	public void awardPoints(int points) {
		banner.log("awardPoints " + points);
	}

	@Override
	public void spentPoints(int points) {
		banner.log("spentPoints " + points);
	}

	@Override
	public void comment() {
		runOnUiThread(new Runnable() {
			public void run() {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
			}
		});
		Settings.inst().conmmentOK();
	}

	@Override
	public void share() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, "Shoot the rolling balls before they reach the hole! " + storePage());
				startActivity(Intent.createChooser(send, "Share"));
			}
		});
	}

	private String storePage() {
		return "https://play.google.com/store/apps/details?id=" + getPackageName();
	}

	@Override
	public void gotoScoreRank() {
		runOnUiThread(new Runnable() {
			public void run() {
				startLBScore();
			}
		});
	}

	@Override
	public void gotoStarRank() {
		runOnUiThread(new Runnable() {
			public void run() {
				startLBLevel();
			}
		});
	}

	@Override
	public void getAchivements() {
		runOnUiThread(new Runnable() {
			public void run() {
				showAchievments();
			}
		});
	}

	@Override
	public void unlockAchievementBuyProp(final boolean buy) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (buy) {
					unlockAchievementGPGS(ACHIEVEMENT_BUY_PROP);
				}
			}
		});
	}

	/** Keeps a challenge run's score (mode 1) and the gold as the bests to upload. */
	@Override
	public void submitPPE(int score, int level, int gold, int mode) {
		if (mode == 1) {
			submitScore(score, false);
		}
		submitCoin(gold, false);
	}

	/** Keeps the star total as the best to upload. */
	@Override
	public void onSubmitStar(int star) {
		submitLevel(star, false);
	}

	@Override
	public void removeads() {
		runOnUiThread(new Runnable() {
			public void run() {
				billing.purchaseItem(SKU_REMOVE_ADS);
			}
		});
	}

	@Override
	public boolean isHideRemoveBtn() {
		return TeltanexPre.getInstance(this).getInt(KEY_ADS_REMOVED, 0) == 1;
	}

	@Override
	public void showOffers() {
		toast("No offers available right now");
	}

	@Override
	public void notSupport() {
		toast("Not supported yet");
	}

	private void toast(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AndroidLauncher.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
