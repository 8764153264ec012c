/*
 * Adds Google Play Games leaderboard and achievement actions to a Libgdx activity, and keeps a
 * stored value for each board in TeltanexPre so uploads can wait for network and sign-in. A submit
 * call with isSubmit false only updates that stored value: higher wins for score, coin and level,
 * and lower wins for submitLevelInvese. A call with isSubmit true reads the stored value into
 * gameScore and uploads it. If the player is not signed in, it records an action code in
 * OperationNum and starts sign-in. onSignInSucceeded replays that code once and resets it to 0.
 * The leaderboard and achievement openers use the same queue-then-sign-in path.
 */
package com.google.example.games.basegameutils;

import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.woload.ad.util.LogUtil;
import com.woload.ad.util.ManagetUtil;
import com.woload.ad.util.TeltanexPre;

public class MyGoogleGameLibgdxActivity extends BaseGameLibgdxActivity {
	//用于缓存一次请求了，以便在sig-in确定后。继续
	private int OperationNum = 0;
	/**
	 * Holds the value most recently read from storage by any submit method; all boards share it,
	 * so the queued SUBMIE_* cases in onSignInSucceeded send whatever the last submit call left
	 * here.
	 */
	private long gameScore = 00;
	//定义一些常量
	private final int SUBMIE_SCORE=1;
	/**
	 * Codes 1 to 7 name the pending actions kept in OperationNum; 0 matches no switch case, so it
	 * means nothing is queued.
	 */
	private final int OPEN_LEADERBOARDS_SCORE=2;
	
	private final int SUBMIE_COIN=3;
	private final int OPEN_LEADERBOARDS_COIN=4;
	
	private final int SUBMIE_LEVEL=5;
	private final int OPEN_LEADERBOARDS_LEVEL=6;
	
	private final int OPEN_ACHIEV=7;

    @Override
    public void onSignInFailed() {
        // The pending OperationNum survives a failed sign-in, so the action runs after a later
        // successful one.
        Toast.makeText(this, "Can not connected service", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignInSucceeded() {
    	//根据OperationNum来判断此次敬意签名了服务后要执行的操作
    	switch (OperationNum) {
    	case SUBMIE_SCORE:
    		Games.Leaderboards.submitScore(getApiClient(), getLeaderboard_score(), getGameScore());
    		break;
    	// Does the same as startLBScore when signed in: upload the stored best, then open the
    	// score board.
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
	 * With isSubmit false, socre is saved only if it exceeds the stored best (default 0). With
	 * isSubmit true, the stored best is uploaded. Example: stored 40, submitScore(25, false)
	 * changes nothing, submitScore(60, false) saves 60, and submitScore(0, true) then uploads 60.
	 */
	protected void submitScore(int socre,boolean isSubmit) {
		TeltanexPre teltanexPre=TeltanexPre.getInstance(this);
		if (teltanexPre!=null) {
			LogUtil.i("google submitScore");
		if(teltanexPre.getInt("onsubmitscore", 0) < socre && !isSubmit){
		//更新最高分数
		teltanexPre.saveInt("onsubmitscore", socre);
		}else if(isSubmit){
		//如果是isSubmit操作，如果网络不可用，是不进行上传的。等待下一次上传机，直接忽略
		if(ManagetUtil.checkNetWorkInfo(this)==0){
		return;
		}
		// If nothing is stored yet, t falls back to socre, so a call with socre 0 uploads nothing.
		int t = teltanexPre.getInt("onsubmitscore", socre);
		LogUtil.i("onsubmitscore:" + t);
		// Zero or negative values are never uploaded or queued.
		if(t > 0) { 
			//此时t的值一定是玩家的最高分
		this.setGameScore(t);
		//直接调用
		if (isSignedIn()==true) {
			Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_score(), getGameScore());	
		}else{
			// gameScore already holds t, so the SUBMIE_SCORE case can send it after sign-in.
			this.setOperaTionNum(SUBMIE_SCORE);
			beginUserInitiatedSignIn();
			}
		}
		}
		}
	}
	/**
	 * Follows the same save-or-upload rules as submitScore, using the onsubmitcoin key and the
	 * coin board.
	 */
	protected void submitCoin(int coin,boolean isSubmit) {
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
		Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_coin(), getGameScore());	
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
		Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_level(), getGameScore());	
			}else{
				this.setOperaTionNum(SUBMIE_LEVEL);
				beginUserInitiatedSignIn();
				}
			}
			}
		}
		}
	
	/**
	 * Keeps the lower value under the same key and board as submitLevel, so calling both for one
	 * game overwrites each other's value. Saving only happens when level is below the stored
	 * value, so the first level is always saved. Example: stored 5, level 3 saves 3, level 7
	 * keeps 5.
	 */
	protected void submitLevelInvese(int level,boolean isSubmit) {
		TeltanexPre teltanexPre=TeltanexPre.getInstance(this);
		if (teltanexPre!=null) {
		// With no stored value the default is Integer.MAX_VALUE, so any smaller level is saved; a
		// level equal to Integer.MAX_VALUE never is.
		if(level < teltanexPre.getInt("onsubmitlevel", Integer.MAX_VALUE) && !isSubmit){
		//保存更小的数值
		teltanexPre.saveInt("onsubmitlevel", level);
		}else if(isSubmit){
		//如果是isSubmit操作，如果网络不可用，是不进行上传的。等待下一次上传机，直接忽略
		if(ManagetUtil.checkNetWorkInfo(this)==0){
		return;
		}
		// This upload branch reads the same key in the same way as submitLevel, so startLBLevel's
		// submitLevel(0, true) also uploads the lowest value saved by this method.
		int t = teltanexPre.getInt("onsubmitlevel", level);
		LogUtil.i("onsubmitlevel:" + t);
		if(t > 0) { 
		this.setGameScore(t);
		//直接调用
		if (isSignedIn()==true) {
		Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_level(), getGameScore());	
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
	 * OPEN_LEADERBOARDS_SCORE so both steps run after sign-in.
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
	
	
	/**
	 * Coin board version of startLBScore, using the onsubmitcoin value and OPEN_LEADERBOARDS_COIN.
	 */
	protected void startLBCoin() {
		if (isSignedIn()) {
			//先提交已缓存的最高分，再打开排行榜
			submitCoin(0, true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_coin()), 10);
			} else {
				this.setOperaTionNum(OPEN_LEADERBOARDS_COIN);
				beginUserInitiatedSignIn();
				}
		}
	
	/**
	 * Level board version of startLBScore, using the onsubmitlevel value and
	 * OPEN_LEADERBOARDS_LEVEL.
	 */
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

    /**
     * Unlock this achievement.
     */
    public void unlockAchievementGPGS(String achievementId) {
        // Unlocks are sent only while connected and are never queued, so a call while disconnected
        // is dropped.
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
	 * A newer code replaces an older one, so only the last request made before sign-in completes
	 * is replayed.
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
