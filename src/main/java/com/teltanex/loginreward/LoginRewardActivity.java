package com.teltanex.loginreward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.game.comm.zuma.ZumaGame;

/**
 * The daily login reward screen that TeltanexReward opens: shows the streak day and the gold of
 * Config, and credits that gold to the game once, on the game's thread, when the screen is first
 * made.
 */
public class LoginRewardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int gold = Config.receive_gold;
		if (savedInstanceState == null && gold > 0) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					ZumaGame.getInstance(false, ZumaGame.actionResolver).addGoldImmediately(gold);
				}
			});
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(40, 60, 90));
		layout.addView(label("Daily reward", 28));
		layout.addView(label("Day " + Config.logindays, 22));
		layout.addView(label("+" + gold + " gold", 22));
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	private TextView label(String text, int size) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		return view;
	}
}
