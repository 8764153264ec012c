package com.privelia.forsaken.ui.core.tool;

/**
 * What the game asks of the platform it runs on: ads, ratings, sharing, leaderboards, billing.
 */
public interface ActionResolver {

	public void showAd();

	public void hideAd();

	public void onShowSplashAd();

	public void comment();

	public void share();

	public void gotoScoreRank();

	public void gotoStarRank();

	public void notSupport();

	public void getAchivements();

	public void removeads();

	public boolean isHideRemoveBtn();

	public void setBannerViewVisible(int visibility);

	public void unlockAchievementBuyProp(boolean buy);

	public void showOffers();

	public void submitPPE(int score, int level, int gold, int mode);

	public void onSubmitStar(int star);

	public void spentPoints(int points);

	public void awardPoints(int points);
}
