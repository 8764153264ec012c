/*
 * Adds Google Play Games leaderboard and achievement actions to a Cocos activity, and keeps a best
 * value for each board in TeltanexPre so it can be uploaded later. Each submit method either saves
 * a higher value locally without using the network, or reads the stored best into gameScore and
 * sends it to the matching board. When the player is not signed in, the action code goes into
 * OperationNum and sign-in starts. onSignInSucceeded then replays that action using gameScore and
 * clears the code. The startLB and showAchievments methods follow the same sign-in-or-queue
 * pattern before opening a Games screen.
 */
package com.google.example.games.basegameutils;

import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.woload.ad.util.LogUtil;
import com.woload.ad.util.ManagetUtil;
import com.woload.ad.util.TeltanexPre;

public class MyGoogleGameCocosActivity extends BaseGameCocosActivity {
	//用于缓存一次请求了，以便在sig-in确定后。继续
	private int OperationNum = 0;
	/**
	 * Holds the value most recently read from storage by any submit method; score, coin and level
	 * share it, so a queued upload after sign-in sends whatever the last submit call left here.
	 */
	private long gameScore = 00;
	//定义一些常量
	private final int SUBMIE_SCORE=1;
	/**
	 * Codes 1 to 7 are the pending actions kept in OperationNum; 0 matches no case in
	 * onSignInSucceeded and so means nothing is queued.
	 */
	private final int OPEN_LEADERBOARDS_SCORE=2;
	
	private final int SUBMIE_COIN=3;
	private final int OPEN_LEADERBOARDS_COIN=4;
	
	private final int SUBMIE_LEVEL=5;
	private final int OPEN_LEADERBOARDS_LEVEL=6;
	
	private final int OPEN_ACHIEV=7;

    @Override
    public void onSignInFailed() {
        // OperationNum is not cleared here, so the queued action still runs if a later sign-in
        // succeeds.
        Toast.makeText(this, "Can not connected service", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignInSucceeded() {
    	//根据OperationNum来判断此次敬意签名了服务后要执行的操作
    	switch (OperationNum) {
    	case SUBMIE_SCORE:
    		Games.Leaderboards.submitScore(getApiClient(), getLeaderboard_score(), getGameScore());
    		break;
    	// Does the same steps as startLBScore's signed-in branch: upload the stored best, then
    	// open the score board.
    	case OPEN_LEADERBOARDS_SCORE:
    		submitScore(0, true);
    		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getLeaderboard_score()), 10);
    		break;
    	case SUBMIE_COIN:
    		Games.Leaderboards.submitScore(getApiClient(), getLeaderboard_coin(), getGameScore());
    		break;
    	case OPEN_LEADERBOARDS_COIN:
    		submitCoin(0, true);
    		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getLeaderboard_coin()), 10);
    		break;
    	case SUBMIE_LEVEL:
    		Games.Leaderboards.submitScore(getApiClient(), getLeaderboard_level(), getGameScore());
    		break;
    	case OPEN_LEADERBOARDS_LEVEL:
    		submitLevel(0, true);
    		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getLeaderboard_level()), 10);
    		break;
    	case OPEN_ACHIEV:
    		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 101);
    		break;
		}
    	// The queued action runs once; a later sign-in runs nothing.
    	setOperaTionNum(0);
    }
    
	/**
	 * With isSubmit false, socre is saved only when it beats the stored best (default 0);
	 * otherwise nothing happens. With isSubmit true, socre is only the fallback when nothing is
	 * stored. Example: stored 120, submitScore(80, false) keeps 120, submitScore(150, false) saves
	 * 150, then submitScore(0, true) reads 150 into gameScore and uploads it.
	 */
	protected void submitScore(int socre,boolean isSubmit) {
		TeltanexPre teltanexPre=TeltanexPre.getInstance(this);
		// Without a preference store the call does nothing: no save and no upload.
		if (teltanexPre!=null) {
		if(teltanexPre.getInt("onsubmitscore", 0) < socre && !isSubmit){
		//更新最高分数
		teltanexPre.saveInt("onsubmitscore", socre);
		}else if(isSubmit){
		//如果是isSubmit操作，如果网络不可用，是不进行上传的。等待下一次上传机，直接忽略
		if(ManagetUtil.checkNetWorkInfo(this)==0){
		return;
		}
		// If nothing is stored yet this yields socre, so startLBScore's submitScore(0, true) gets
		// t = 0 and skips the upload.
		int t = teltanexPre.getInt("onsubmitscore", socre);
		LogUtil.i("onsubmitscore:" + t);
		if(t > 0) { 
			//此时t的值一定是玩家的最高分
		this.setGameScore(t);
		//直接调用
		if (isSignedIn()==true) {
			// An upload exception is only logged; the stored best stays in place and is read again
			// by the next submit call.
			try {
				if(getLeaderboard_score() != null
						&& !"".equals(getLeaderboard_score())){
					Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_score(), getGameScore());	
					}
			} catch (Exception e) {
				LogUtil.e("submitScore error");
			}
		}else{
			// gameScore already holds t, and onSignInSucceeded sends it once sign-in completes.
			this.setOperaTionNum(SUBMIE_SCORE);
			beginUserInitiatedSignIn();
			}
		}
		}
		}
	}
	
	
	/**
	 * Follows the same save-or-upload rules as submitScore, using the onsubmitcoin key and the
	 * coin board; a null or empty coin board id is logged instead of uploaded.
	 */
	protected void submitCoin(int coin,boolean isSubmit) {
		
	LogUtil.i("transfer submitCoin");
	TeltanexPre teltanexPre=TeltanexPre.getInstance(this);
	if (teltanexPre!=null) {
	if(teltanexPre.getInt("onsubmitcoin", 0) < coin && !isSubmit){
	//更新最高分数
	teltanexPre.saveInt("onsubmitcoin", coin);
	}else if(isSubmit){
	//如果是isSubmit操作，如果网络不可用，是不进行上传的。等待下一次上传机，直接忽略
	if(ManagetUtil.checkNetWorkInfo(this)==0){
	return;
	}
	int t = teltanexPre.getInt("onsubmitcoin", coin);
	LogUtil.i("onsubmitcoin:" + t);
	if(t > 0) { 
		//此时t的值一定是玩家的最高分
	this.setGameScore(t);
	//直接调用
	if (isSignedIn()==true) {
			if(getLeaderboard_coin() != null
						&& !"".equals(getLeaderboard_coin())){
				Games.Leaderboards.submitScore(getApiClient(),
							getLeaderboard_coin(), getGameScore());	
						}else{
							LogUtil.i("leaderboard coin id is null");
							}
		}else{
			this.setOperaTionNum(SUBMIE_COIN);
			beginUserInitiatedSignIn();
			}
		}
		}
		}
	}
	
	/**
	 * Follows the same save-or-upload rules as submitScore, using the onsubmitlevel key and the
	 * level board.
	 */
	protected void submitLevel(int level,boolean isSubmit) {
		TeltanexPre teltanexPre=TeltanexPre.getInstance(this);
		if (teltanexPre!=null) {
		if(teltanexPre.getInt("onsubmitlevel", 0) < level && !isSubmit){
		//更新最高分数
		teltanexPre.saveInt("onsubmitlevel", level);
		}else if(isSubmit){
		//如果是isSubmit操作，如果网络不可用，是不进行上传的。等待下一次上传机，直接忽略
		if(ManagetUtil.checkNetWorkInfo(this)==0){
		return;
		}
		int t = teltanexPre.getInt("onsubmitlevel", level);
		LogUtil.i("onsubmitlevel:" + t);
		if(t > 0) { 
			//此时t的值一定是玩家的最高分
		this.setGameScore(t);
		//直接调用
		if (isSignedIn()==true) {
		
				if(getLeaderboard_level() != null
							&& !"".equals(getLeaderboard_level())){
					Games.Leaderboards.submitScore(getApiClient(),
							getLeaderboard_level(), getGameScore());	
							}
			}else{
				this.setOperaTionNum(SUBMIE_LEVEL);
				beginUserInitiatedSignIn();
				}
			}
			}
		}
	}
	
	/**
	 * When signed in, uploads the stored best score and then opens the board. Otherwise it queues
	 * OPEN_LEADERBOARDS_SCORE, so onSignInSucceeded does both steps after sign-in.
	 */
	protected void startLBScore() {
		if (isSignedIn()) {
			//先提交已缓存的最高分，再打开排行榜
			submitScore(0, true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_score()), 10);
			} else {
				this.setOperaTionNum(OPEN_LEADERBOARDS_SCORE);
				beginUserInitiatedSignIn();
				}
		}
	
	
	protected void startLBCoin() {
		LogUtil.i("transfer startLBCoin");
		if (isSignedIn()) {
			//先提交已缓存的最高分，再打开排行榜
			submitCoin(0, true);
			LogUtil.i("start open Leaderboard");
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_coin()), 10);
			} else {
				this.setOperaTionNum(OPEN_LEADERBOARDS_COIN);
				beginUserInitiatedSignIn();
				}
		}
	
	protected void startLBLevel() {
		if (isSignedIn()) {
			//先提交已缓存的最高分，再打开排行榜
			submitLevel(0, true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_level()), 10);
			} else {
				this.setOperaTionNum(OPEN_LEADERBOARDS_LEVEL);
				beginUserInitiatedSignIn();
				}
		}


	
	/**
	 * Opens the achievements screen, or queues OPEN_ACHIEV and starts sign-in when not signed in.
	 */
	protected void showAchievments() {
	if (isSignedIn()) {
	startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 101);
	} else {
	this.setOperaTionNum(OPEN_ACHIEV);
	beginUserInitiatedSignIn();
	}
	}
	
	protected void showAchievments(int scoreNow) {
		
		if (isSignedIn()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 101);
			} else {
				this.setOperaTionNum(OPEN_ACHIEV);
				beginUserInitiatedSignIn();
				}
		}

    /**
     * Unlock this achievement.
     */
    public void unlockAchievementGPGS(String achievementId) {
        // Nothing is queued here, unlike the submit methods, so an unlock requested while
        // disconnected is dropped.
        if (getApiClient().isConnected()) {
            Games.Achievements.unlock(getApiClient(), achievementId);
        }
    }
    
    public void unlockAchievementGPGSIncrement(String achievementId,int increment) {
        if (getApiClient().isConnected()) {
        	// Adds increment steps to the achievement's progress, under the same connected-only
        	// rule as unlockAchievementGPGS.
        	Games.Achievements.increment(getApiClient(), achievementId,increment);
        }
    }

	/**
	 * Each call overwrites the previous code, so only the last action requested before sign-in
	 * finishes is replayed.
	 */
	private void setOperaTionNum(int num) {
		this.OperationNum=num;
	}
	
	protected long getGameScore() {
		return gameScore;
	}

	protected void setGameScore(long gameScore) {
		this.gameScore = gameScore;
	}
    
}
