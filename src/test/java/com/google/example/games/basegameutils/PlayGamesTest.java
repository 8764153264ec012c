/*
 * Runs one Play Games scenario against three activities by passing each one's submit, board,
 * achievement and sign-in methods to check as lambdas. Network state is switched through the
 * ConnectivityManager shadow, and queued main-looper work is run with idle so each assert sees
 * what the activity started or toasted. The libGDX launcher additionally checks the level board,
 * where the lower value is kept.
 */
package com.google.example.games.basegameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.games.GamesActivity;
import com.privelia.forsaken.android.AndroidLauncher;
import com.privelia.forsaken.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * The Play Games flow of each of the three MyGoogleGame*Activity classes: bests kept, signed-out
 * actions replayed after sign-in, nothing sent without a network, achievements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PlayGamesTest {

	@Test
	public void plainActivity() {
		MyGoogleGameActivity a = Robolectric.buildActivity(MyGoogleGameActivity.class).setup().get();
		check(a, score -> a.submitScore(score, false), a::startLBScore, a::showAchievments, a::unlockAchievementGPGS, a::onSignInSucceeded);
	}

	@Test
	public void cocosActivity() {
		MyGoogleGameCocosActivity a = Robolectric.buildActivity(MyGoogleGameCocosActivity.class).setup().get();
		check(a, score -> a.submitScore(score, false), a::startLBScore, a::showAchievments, a::unlockAchievementGPGS, a::onSignInSucceeded);
	}

	@Test
	public void libgdxActivity() {
		// The launcher builds a libGDX backend; native loading is switched off so it can be built
		// on the JVM.
		GdxNativesLoader.disableNativesLoading = true;
		AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		shadowOf(a).getNextStartedActivityForResult(); // the login reward
		check(a, score -> a.submitScore(score, false), a::startLBScore, a::showAchievments, a::unlockAchievementGPGS, a::onSignInSucceeded);
		// The lower level is kept, the first one included, and sent with the level board.
		a.submitLevelInvese(3, false);
		a.submitLevelInvese(7, false);
		a.startLBLevel();
		assertEquals(3, shadowOf(a).getNextStartedActivityForResult().intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1));
	}

	/**
	 * The steps depend on order: an offline keep, a first online open that signs in and replays,
	 * later submits, then an achievement. The same activity and shadow carry state through all of
	 * them.
	 */
	private void check(Activity activity, IntConsumer keep, Runnable openBoard, Runnable achievements, Consumer<String> unlock,
			Runnable signedInAgain) {
		ShadowActivity shadow = shadowOf(activity);
		network(activity, false);
		keep.accept(500);
		openBoard.run();
		// Runs the looper's queued tasks so the toast exists before it is read.
		idle();
		assertEquals("Can not connected service", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivityForResult());

		network(activity, true);
		openBoard.run();
		assertNull(shadow.getNextStartedActivityForResult()); // waits for sign-in
		idle();
		ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
		// Request code 10 is the leaderboard request here, and 101 is the achievements request
		// further down.
		assertEquals(10, board.requestCode);
		assertEquals("leaderboard_score", board.intent.getStringExtra(GamesActivity.EXTRA_LEADERBOARD));
		assertEquals(500, board.intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1));
		signedInAgain.run(); // a later sign-in replays nothing
		assertNull(shadow.getNextStartedActivityForResult());

		// 300 is lower than the kept 500 and is dropped; 800 replaces 500.
		keep.accept(300);
		keep.accept(800);
		network(activity, false);
		// Offline, the board still opens, but it carries 500, the last score sent while online;
		// 800 goes out on the next online open.
		openBoard.run();
		board = shadow.getNextStartedActivityForResult();
		assertEquals(500, board.intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1)); // 800 not sent
		network(activity, true);
		openBoard.run();
		board = shadow.getNextStartedActivityForResult();
		assertEquals(800, board.intent.getLongExtra(GamesActivity.EXTRA_SCORE, -1));

		unlock.accept("first");
		achievements.run();
		board = shadow.getNextStartedActivityForResult();
		assertEquals(101, board.requestCode);
		assertEquals("[first: unlocked]", board.intent.getStringArrayListExtra(GamesActivity.EXTRA_ACHIEVEMENTS).toString());
	}

	private static void network(Activity activity, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; otherwise a connected Wi-Fi network is reported.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
