/*
 * Launches the libGDX Android launcher under Robolectric and checks what it wires and starts. That
 * covers the game singleton and action resolver, the login reward, leaderboard and achievement
 * intents, rating and sharing, the remove-ads purchase and the back key. Started intents are read
 * off the activity shadow in order, so tests drain the login reward where it would get in the way.
 * Work the launcher posts for the game is counted through getRunnables, since the game's render
 * loop does not run here. The ZumaGame singleton outlives each test, so a test that changes its
 * screen sets it back.
 */
package com.privelia.forsaken.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.game.comm.screen.MainScreen;
import com.game.comm.zuma.ZumaGame;
import com.google.android.gms.games.GamesActivity;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.teltanex.loginreward.LoginRewardActivity;
import com.woload.ad.util.AdBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/** The billing stand-in set to paid: the purchase flow answers that the item was bought. */
	@Implements(value = IabHelper.class, isInAndroidSdk = false)
	public static class PaidBilling {
		@Implementation
		protected void launchPurchaseFlow(Activity act, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
			listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku, ""));
		}
	}

	@Before
	public void noNatives() {
		// Each launch builds the libGDX Android backend, which would otherwise load native
		// libraries; the flag skips that load.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private AndroidLauncher launch() {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@Test
	public void startsWithGameAndReward() {
		AndroidLauncher launcher = launch();
		ZumaGame game = ZumaGame.getInstance(false, null);
		assertSame(launcher, Gdx.app);
		assertSame(game, launcher.getApplicationListener());
		assertSame(launcher, ZumaGame.actionResolver);
		Intent reward = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoginRewardActivity.class.getName(), reward.getComponent().getClassName());
	}

	@Test
	public void leaderboardsKeepBestsAndUploadThemOnOpen() {
		AndroidLauncher launcher = launch();
		ShadowActivity shadow = shadowOf(launcher);
		shadow.getNextStartedActivityForResult(); // the login reward
		launcher.submitPPE(700, 5, 1200, 1);
		launcher.submitPPE(900, 6, 1100, 0); // a story run's score is not a challenge best
		// Stars go to the level board, which is opened first below.
		launcher.onSubmitStar(40);

		launcher.gotoStarRank();
		assertEquals(null, shadow.getNextStartedActivityForResult()); // waits for sign-in
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
		assertEquals(10, board.requestCode);
		assertEquals("leaderboard_level", board.intent.getStringExtra(GamesActivity.EXTRA_LEADERBOARD));
		assertEquals(40, board.intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1));

		launcher.gotoScoreRank();
		board = shadow.getNextStartedActivityForResult();
		// The board shows 700, not the higher 900 of the story run.
		assertEquals(700, board.intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1));

		launcher.unlockAchievementBuyProp(true);
		launcher.getAchivements();
		board = shadow.getNextStartedActivityForResult();
		assertEquals(101, board.requestCode);
		ArrayList<String> lines = board.intent.getStringArrayListExtra(GamesActivity.EXTRA_ACHIEVEMENTS);
		assertEquals("[achievement_buy_prop: unlocked]", lines.toString());
	}

	@Test
	public void rateAndShare() {
		AndroidLauncher launcher = launch();
		shadowOf(launcher).getNextStartedActivity(); // the login reward
		ZumaGame game = ZumaGame.getInstance(false, null);
		// The store page address that the rating and share intents are expected to use, built from
		// this package's name.
		String page = "https://play.google.com/store/apps/details?id=" + launcher.getPackageName();

		game.ScreenClickEvent("show_shop"); // the first shop visit asks for a rating
		Intent rate = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(page, rate.getDataString());
		assertTrue(Settings.inst().isComment());

		game.ScreenClickEvent("show_share");
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
	}

	@Test
	public void removeAdsUnpaidShowsFailureAndKeepsButton() {
		AndroidLauncher launcher = launch();
		ZumaGame.getInstance(false, null).ScreenClickEvent("removeads");
		// Without the paid billing class, the purchase flow fails and its error shows as an alert.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.startsWith("Error purchasing: ") && message.contains("not paid"));
		assertFalse(launcher.isHideRemoveBtn());
		launcher.showAd();
		// The remove-ads button stays, and showAd still makes the banner visible.
		assertEquals(View.VISIBLE, findBanner(launcher).getVisibility());
	}

	@Test
	@Config(shadows = {ShadowAndroidGraphics.class, PaidBilling.class})
	public void removeAdsPaidHidesButtonAndAds() {
		AndroidLauncher launcher = launch();
		launcher.showAd();
		ZumaGame.getInstance(false, null).ScreenClickEvent("removeads");
		// A successful purchase raises no alert.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(launcher.isHideRemoveBtn());
		assertEquals(1, launcher.getRunnables().size); // hideRemoveBtn() on the game's thread
		assertEquals(View.GONE, findBanner(launcher).getVisibility());
		AndroidLauncher next = launch(); // remembered
		assertTrue(next.isHideRemoveBtn());
		// Even an explicit request to show the banner keeps it hidden once ads are removed.
		next.setBannerViewVisible(View.VISIBLE);
		assertEquals(View.GONE, findBanner(next).getVisibility());
	}

	@Test
	public void backGoesToGameAndClosesOnMain() {
		AndroidLauncher launcher = launch();
		ZumaGame game = ZumaGame.getInstance(false, null);
		launcher.onBackPressed();
		assertFalse(launcher.isFinishing());
		assertEquals(1, launcher.getRunnables().size); // game.back() on the game's thread

		// A mocked MainScreen makes the launcher see the main screen, where back finishes the
		// activity instead of going to the game.
		game.setScreen(mock(MainScreen.class));
		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
		// Later tests share the singleton, so its screen is cleared again.
		game.setScreen(null);
	}

	/**
	 * Searches the activity's content view for the ad banner.
	 */
	private static AdBanner findBanner(AndroidLauncher launcher) {
		View root = launcher.findViewById(android.R.id.content);
		return find(root);
	}

	/**
	 * Searches depth-first in child order and returns the first AdBanner found, or null when the
	 * tree has none.
	 */
	private static AdBanner find(View view) {
		if (view instanceof AdBanner) {
			return (AdBanner) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AdBanner found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
