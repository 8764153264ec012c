/*
 * Drives the daily login reward under Robolectric in two ways. First it follows the real launch
 * path, where the launcher opens the reward screen and the gold reaches the game's settings. Then
 * it calls TeltanexReward directly, faking earlier days by editing its SharedPreferences. After
 * each TeltanexReward, the test reads the outcome from Config's static fields.
 */
package com.teltanex.loginreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.privelia.forsaken.android.AndroidLauncher;
import com.privelia.forsaken.android.ShadowAndroidGraphics;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowAndroidGraphics.class)
public class LoginRewardTest {

	@Test
	public void launchShowsRewardAndCreditsGoldOnce() {
		// Lets the libGDX launcher be built without loading its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// The launcher is expected to have started the reward screen, and its Intent opens that
		// screen here.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		ActivityController<LoginRewardActivity> screen = Robolectric.buildActivity(LoginRewardActivity.class, intent).setup();
		String text = texts(screen.get().findViewById(android.R.id.content));
		assertTrue(text, text.contains("Day 1") && text.contains("+900 gold"));
		screen.recreate(); // a remade screen credits nothing more
		// Runs the posted runnables on the test thread. They are not removed, so the size of 1
		// below shows that only one credit was posted across both creations.
		launcher.getRunnables().forEach(Runnable::run); // the game's thread
		assertEquals(900, Settings.inst().getSumGold());
		assertEquals(1, launcher.getRunnables().size);
	}

	@Test
	public void streakRules() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = context.getSharedPreferences("com.teltanex.loginreward", Context.MODE_PRIVATE);
		String today = day(0), yesterday = day(-1);

		reward(context, 900, 1); // first day
		assertEquals(1, prefs.getInt("cotinuescount", -1));
		// A second TeltanexReward on a day already marked leaves both Config fields at 0 and
		// starts nothing.
		new TeltanexReward(context); // second launch the same day
		assertEquals(0, Config.receive_gold);
		assertEquals(0, Config.logindays);
		assertNull(shadowOf(context).getNextStartedActivity());

		// Fakes a streak: today's mark is dropped, yesterday is marked and the count is set to 2,
		// so the next launch counts as day 3.
		prefs.edit().remove(today).putBoolean(yesterday, true).putInt("cotinuescount", 2).commit();
		reward(context, Config.THIRDGOLD, 3); // a streak day
		assertEquals(3, prefs.getInt("cotinuescount", -1));

		prefs.edit().remove(today).remove(yesterday).commit();
		reward(context, 900, 1); // broken streak
		assertEquals(1, prefs.getInt("cotinuescount", -1));

		// From a count of 6, day 7 pays SEVENGOLD and the count goes back to 0.
		prefs.edit().remove(today).putBoolean(yesterday, true).putInt("cotinuescount", 6).commit();
		reward(context, Config.SEVENGOLD, 7); // the seventh day ends the cycle
		assertEquals(0, prefs.getInt("cotinuescount", -1));
	}

	private static void reward(Activity context, int gold, int day) {
		new TeltanexReward(context);
		assertEquals(gold, Config.receive_gold);
		assertEquals(day, Config.logindays);
		// Takes the started Intent off Robolectric's queue, which is why the null check above sees
		// only new launches.
		Intent screen = shadowOf(context).getNextStartedActivity();
		assertEquals(LoginRewardActivity.class.getName(), screen.getComponent().getClassName());
	}

	/**
	 * Builds date keys as yyyy-MM-dd in the default time zone, shifted by whole days; -1 gives
	 * yesterday.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Collects the text of every TextView, depth-first and one per line; other leaf views add
	 * nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
