package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.woload.ad.util.ManagetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games client: connecting succeeds when the device has a network
 * (ManagetUtil), and the signed-in player's leaderboard scores and achievements are kept in
 * memory for as long as the client lives.
 */
public class GoogleApiClient {
	private final Context context;
	private boolean connected = false;
	private final Map<String, Long> scores = new HashMap<String, Long>();
	/** Achievement id to its steps; an unlocked achievement is kept with -1. */
	private final Map<String, Integer> achievements = new LinkedHashMap<String, Integer>();

	public GoogleApiClient(Context context) {
		this.context = context;
	}

	/**
	 * Tries to connect on the main thread's next turn, then runs succeeded or failed there.
	 */
	public void connect(final Runnable succeeded, final Runnable failed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = ManagetUtil.checkNetWorkInfo(context) != 0;
				(connected ? succeeded : failed).run();
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public Context getContext() {
		return context;
	}

	/** A board keeps the player's highest score. */
	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		if (best == null || best < score) {
			scores.put(leaderboardId, score);
		}
	}

	/** The kept score of a board, or null when none was sent. */
	public Long getScore(String leaderboardId) {
		return scores.get(leaderboardId);
	}

	public void unlock(String achievementId) {
		achievements.put(achievementId, -1);
	}

	public void increment(String achievementId, int steps) {
		Integer done = achievements.get(achievementId);
		if (done == null) {
			achievements.put(achievementId, steps);
		} else if (done >= 0) {
			achievements.put(achievementId, done + steps);
		}
	}

	/** One line per achievement: "id: unlocked" or "id: N steps". */
	public ArrayList<String> getAchievementLines() {
		ArrayList<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Integer> e : achievements.entrySet()) {
			lines.add(e.getKey() + ": " + (e.getValue() < 0 ? "unlocked" : e.getValue() + " steps"));
		}
		return lines;
	}
}
