/*
 * Starts the game in a desktop window, with a new instance of this class as its platform resolver.
 * Most resolver calls only write a tagged log line. comment also marks the rating as done in
 * Settings, gotoScoreRank fires the game's show_more screen event, and isHideRemoveBtn answers
 * false without logging.
 */
package com.privelia.forsaken.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.Settings;

/**
 * Desktop start: an 800x480 window running the game. Its resolver stands in for the phone's ad,
 * rating, sharing and Play Games services: it logs each call, and the leaderboard opens the local
 * rank list.
 */
public class DesktopLauncher implements ActionResolver {

	private static final String TAG = "DesktopResolver";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Forsaken");
		config.setWindowedMode(800, 480);
		// The resolver handed in here is the one the game calls for ads, ratings, ranks and
		// purchases.
		new Lwjgl3Application(ZumaGame.getInstance(false, new DesktopLauncher()), config);
	}

	private void log(String call) {
		Gdx.app.log(TAG, call);
	}

	@Override
	public void showAd() {
		log("showAd");
	}

	@Override
	public void hideAd() {
		log("hideAd");
	}

	@Override
	public void onShowSplashAd() {
		log("onShowSplashAd");
	}

	@Override
	public void comment() {
		log("comment");
		// Marks the rating as done, as the Android launcher does after opening the store page.
		Settings.inst().conmmentOK();
	}

	@Override
	public void share() {
		log("share");
	}

	@Override
	public void gotoScoreRank() {
		log("gotoScoreRank");
		ZumaGame.getInstance(false, this).ScreenClickEvent("show_more");
	}

	@Override
	public void gotoStarRank() {
		log("gotoStarRank");
	}

	@Override
	public void notSupport() {
		log("notSupport");
	}

	@Override
	public void getAchivements() {
		log("getAchivements");
	}

	@Override
	public void removeads() {
		log("removeads");
	}

	@Override
	public boolean isHideRemoveBtn() {
		// Always false, since no purchase is ever recorded on the desktop.
		return false;
	}

	@Override
	public void setBannerViewVisible(int visibility) {
		// visibility is the Android View value, 0 for visible or 8 for gone, and is only logged.
		log("setBannerViewVisible " + visibility);
	}

	@Override
	public void unlockAchievementBuyProp(boolean buy) {
		log("unlockAchievementBuyProp " + buy);
	}

	@Override
	public void showOffers() {
		log("showOffers");
	}

	@Override
	public void submitPPE(int score, int level, int gold, int mode) {
		log("submitPPE " + score + " " + level + " " + gold + " " + mode);
	}

	@Override
	public void onSubmitStar(int star) {
		log("onSubmitStar " + star);
	}

	@Override
	public void spentPoints(int points) {
		log("spentPoints " + points);
	}

	@Override
	public void awardPoints(int points) {
		log("awardPoints " + points);
	}
}
