package com.google.example.games.basegameutils;


import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in scaffolding of a libGDX AndroidApplication: the same client,
 * sign-in and leaderboard ids as BaseGameActivity.
 */
public abstract class BaseGameLibgdxActivity extends AndroidApplication {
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
