/*
 * Wraps Google Play Games leaderboards and achievements for the game activity, building on
 * BaseGameActivity's sign-in handling. When an action needs a signed-in user, its code is stored
 * in OperationNum and sign-in starts. onSignInSucceeded then replays that action. The best score,
 * coin and level values are kept locally in TeltanexPre under separate keys. Each submit method
 * either records a higher value (isSubmit false) or sends the stored value (isSubmit true).
 * Opening a leaderboard first sends the stored best, so the board includes it.
 */
package com.google.example.games.basegameutils;

import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.woload.ad.util.LogUtil;
import com.woload.ad.util.ManagetUtil;
import com.woload.ad.util.TeltanexPre;

public class MyGoogleGameActivity extends BaseGameActivity {
	/**
	 * 0表示未操作
	 * 1表示提交积分
	 * 2表示积分榜
	 * 3表示提交金币
	 * 4表示金币榜
	 * 5表示提交等级
	 * 6表示等级榜
	 * 7表示成就
	 */
	private int OperationNum = 0;
	/**
	 * Holds the value that a deferred submit sends after sign-in; the submit methods set it before
	 * starting sign-in.
	 */
	private long gameScore = 0;

	/**
	 * These codes match the list in the comment above OperationNum.
	 */
	private final int SUBMIE_SCORE = 1;
	private final int OPEN_LEADERBOARDS_SCORE = 2;
	
	private final int SUBMIE_COIN = 3;
	private final int OPEN_LEADERBOARDS_COIN = 4;
	
	private final int SUBMIE_LEVEL = 5;
	private final int OPEN_LEADERBOARDS_LEVEL = 6;
	
	private final int OPEN_ACHIEV = 7;
	
	@Override
	public void onSignInFailed() {
		
		// OperationNum is not cleared on failure, so the pending action still runs after a later
		// successful sign-in.
		Toast.makeText(this, "Can not connected service", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onSignInSucceeded() {
		// The stored action runs once and is then cleared, so a later sign-in repeats nothing.
		switch (OperationNum) {
		case SUBMIE_SCORE:
			Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_score(),getGameScore());
			break;
		case OPEN_LEADERBOARDS_SCORE:
			// The user is signed in at this point, so this submits the stored best directly before
			// opening the board with request code 10.
			submitScore(0,true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_score()), 10);
			break;
		case SUBMIE_COIN:
			Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_coin(),getGameScore());
			break;
		case OPEN_LEADERBOARDS_COIN:
			submitCoin(0,true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_coin()), 10);
			break;
		case SUBMIE_LEVEL:
			Games.Leaderboards.submitScore(getApiClient(),getLeaderboard_level(),getGameScore());
			break;
		case OPEN_LEADERBOARDS_LEVEL:
			submitLevel(0,true);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_level()), 10);
			break;
		case OPEN_ACHIEV:
			startActivityForResult( Games.Achievements.getAchievementsIntent( getApiClient() ), 101 );
			break;
		default:
			break;
		}
		setOperaTionNum(0);
	}
	
	/**
	 * With isSubmit false, it only saves the value if it beats the stored best. For example,
	 * stored 120 with 150 saves 150, while 100 changes nothing. With isSubmit true, the argument
	 * is only the default read when no value is stored, and the stored best is what gets sent.
	 */
	protected void submitScore(int socre, boolean isSubmit) {
		
		TeltanexPre teltanexPre = TeltanexPre.getInstance(this);
		if (teltanexPre!=null) {
			if (teltanexPre.getInt("onsubmitscore", 0)<socre&&!isSubmit) {
				teltanexPre.saveInt("onsubmitscore", socre);		
				}
				else if (isSubmit) {
                   // A network check result of 0 skips submission entirely; nothing is queued for
                   // later.
                   if (ManagetUtil.checkNetWorkInfo(MyGoogleGameActivity.this)!=0) {
                	int t = teltanexPre.getInt("onsubmitscore", socre);
				    LogUtil.i("onsubmitscore:"+t);
				    // A stored value of 0 or less is never sent. Called as (0, true) with nothing
				    // saved, t is 0 and nothing happens.
				    if (t>0) {
					   // Saved before the sign-in branch so the replay in onSignInSucceeded
					   // submits the same value.
					   setGameScore(t);
					   if (this.isSignedIn()) {
							Games.Leaderboards.submitScore(MyGoogleGameActivity.this.getApiClient(), getLeaderboard_score(),(long)t);
					      }else
					        {
					          setOperaTionNum(SUBMIE_SCORE);
						      beginUserInitiatedSignIn();
					        }
				       }
                   }
				}
		}
	      	
	}
	
	
	/**
	 * Same pattern as submitScore, using the "onsubmitcoin" key and the coin leaderboard.
	 */
	protected void submitCoin(int coin , boolean isSubmit) {
		
		TeltanexPre teltanexPre = TeltanexPre.getInstance(this);
		if (teltanexPre != null) {
			if (teltanexPre.getInt("onsubmitcoin", 0) < coin  && !isSubmit) {
				teltanexPre.saveInt("onsubmitcoin", coin);
			} else if (isSubmit) {
				if (ManagetUtil.checkNetWorkInfo(MyGoogleGameActivity.this) != 0) {
					int t = teltanexPre.getInt("onsubmitcoin", coin);
					LogUtil.i("onsubmitcoin:" + t);
					if (t > 0) {
						setGameScore(t);
						if (this.isSignedIn()) {
							Games.Leaderboards.submitScore(
									MyGoogleGameActivity.this.getApiClient(),
									getLeaderboard_coin(), (long) t);
						} else {
							setOperaTionNum(SUBMIE_COIN);
							beginUserInitiatedSignIn();
						}
					}
				}
			}
		}
	}
		
	/**
	 * Same pattern as submitScore, using the "onsubmitlevel" key and the level leaderboard.
	 */
	protected void submitLevel(int level, boolean isSubmit) {
		
		TeltanexPre teltanexPre =TeltanexPre.getInstance(this);
		
		if (teltanexPre != null) {
			if (teltanexPre.getInt("onsubmitlevel", 0) < level && !isSubmit) {
				teltanexPre.saveInt("onsubmitlevel", level);
			} else if (isSubmit) {
				if (ManagetUtil.checkNetWorkInfo(MyGoogleGameActivity.this) != 0) {
					int t = teltanexPre.getInt("onsubmitlevel",level);
					LogUtil.i("onsubmitlevel:" + t);
					if (t > 0) {
						setGameScore(t);
						if (this.isSignedIn()) {
							Games.Leaderboards.submitScore(
									MyGoogleGameActivity.this.getApiClient(),
									getLeaderboard_level(), (long) t);
						} else {
							setOperaTionNum(SUBMIE_LEVEL);
							beginUserInitiatedSignIn();
						}
					}
				}
			}
		}
	}
	
		
     /**
      * When signed in, it sends the stored best and then opens the board. Otherwise it defers both
      * steps to onSignInSucceeded.
      */
     protected void startLBScore(){
    	//如果没有连接google服务，就连接，然后启动榜
 		if (isSignedIn()) {
 			 	submitScore(0, true);
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_score()), 10);
		}else
		{
			//未登录时必须先登录
			setOperaTionNum(OPEN_LEADERBOARDS_SCORE);
			   beginUserInitiatedSignIn();
		}
     }
     
     protected void startLBCoin(){
 
     if (isSignedIn()) {	
     	    submitCoin(0, true);
		    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_coin()), 10);
	 }else
	 {
		 setOperaTionNum(OPEN_LEADERBOARDS_COIN);
		 beginUserInitiatedSignIn();	
		}
     }
     
     
     protected void startLBLevel(){
 
    	   if (isSignedIn()) {	
		       submitLevel(0, true);
			   startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),getLeaderboard_level()), 10);
		  }else
		   {
			   setOperaTionNum(OPEN_LEADERBOARDS_LEVEL);
		 	   beginUserInitiatedSignIn();	
			}
        }

     
     /**
      * Uses request code 101, unlike the leaderboards' 10, so results can tell the two apart.
      */
     protected void showAchievments(){
  		if (this.isSignedIn()) {
  			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),101);
  		}else{
  			setOperaTionNum(OPEN_ACHIEV);
  			beginUserInitiatedSignIn();
  		}
  	}
     

     /**
      * Unlike the leaderboard calls, this does not start sign-in or queue anything; an unlock made
      * while disconnected is simply dropped.
      */
     public void unlockAchievementGPGS(String achievementId ) {
     	//当玩家达到成就的条件，使用此方法来完成成就的解锁
     	if (getApiClient().isConnected()) {//判断是否连接google服务
     		
     		Games.Achievements.unlock(getApiClient(), achievementId);
     	}
     }

         
     /**
      * 
      * @param achievementId 成就id
      * @param increment 此成就完成缺失的条件的值
      */
         public void unlockAchievementGPGSIncrement(String achievementId, int increment) {
     	// Increments are likewise dropped when the client is not connected.
     	if (getApiClient().isConnected()) { // 判断是否连接google服务
     		
     		Games.Achievements.increment(getApiClient(), achievementId,increment);
     	}
     }
     
     
       private void setOperaTionNum(int num){
    	   OperationNum = num ;
       }


	protected long getGameScore() {
		return gameScore;
	}


	protected void setGameScore(long gameScore) {
		this.gameScore = gameScore;
	}
   
   
   }
