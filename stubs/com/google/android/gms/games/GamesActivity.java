/*
 * The real screens belong to Play Games and load scores themselves; this one shows only what the
 * opening Intent's extras carry.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' leaderboard and achievement screens: shows the board's kept score or
 * the achievement lines that the opening Intent carries.
 */
public class GamesActivity extends Activity {
	public static final String EXTRA_LEADERBOARD = "leaderboard";
	public static final String EXTRA_SCORE = "score";
	public static final String EXTRA_ACHIEVEMENTS = "achievements";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder();
		String board = getIntent().getStringExtra(EXTRA_LEADERBOARD);
		if (board != null) {
			text.append("Leaderboard ").append(board).append('\n');
			text.append(getIntent().hasExtra(EXTRA_SCORE) ? "Your best: " + getIntent().getLongExtra(EXTRA_SCORE, 0) : "No score yet");
		} else {
			text.append("Achievements");
			ArrayList<String> lines = getIntent().getStringArrayListExtra(EXTRA_ACHIEVEMENTS);
			for (String line : lines) {
				text.append('\n').append(line);
			}
		}
		TextView view = new TextView(this);
		view.setPadding(32, 32, 32, 32);
		view.setText(text);
		setContentView(view);
	}
}
