package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in scaffolding of a plain Activity: one client, a sign-in
 * that answers onSignInSucceeded or onSignInFailed on the main thread once the client has tried
 * to connect, and the game's leaderboard ids.
 */
public abstract class BaseGameActivity extends Activity {
	private GoogleApiClient apiClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public GoogleApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new GoogleApiClient(this);
		}
		return apiClient;
	}

	public boolean isSignedIn() {
		return getApiClient().isConnected();
	}

	public void beginUserInitiatedSignIn() {
		getApiClient().connect(this::onSignInSucceeded, this::onSignInFailed);
	}

	public String getLeaderboard_score() {
		return "leaderboard_score";
	}

	public String getLeaderboard_coin() {
		return "leaderboard_coin";
	}

	public String getLeaderboard_level() {
		return "leaderboard_level";
	}
}
