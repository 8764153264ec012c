/*
 * Holds sound, music, gold, story scores, star counts, prop levels, the challenge score, a review
 * flag and a top-ten leaderboard, all loaded once in the constructor. Int arrays are stored as
 * comma-terminated strings and ranks as '&'-separated "level,score,time" triples. The sound and
 * music flags are mirrored into SoundPool, and gold changes are also reported to
 * ZumaGame.actionResolver.
 */
package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.comm.zuma.ZumaGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lazy singleton over the "com.privelia.forsaken" preferences. Every setter writes and flushes
 * at once. Key names such as "Stroy" must stay as they are so existing saves can still be read.
 */
public class Settings {
	public boolean sound = true; 
	public boolean music = true;
	private int gold = 0; 
	private String soundName = "Sound";
	private String musicName = "Music";
	private String goldName = "Gold";
	private String propName = "Prop";
	private String rankName = "RankName";
	private String commentName = "Comment";
	private boolean isComment = false;
	private List<RankData> rankDatas = new ArrayList<RankData>();
	private int challengeScore;
	private int[] storyScore;
	private int[] start;
	private int[] propLevel;
	private static Settings settings = null;

	private Settings() { 
	    Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken"); 
	    this.sound = prefs.getBoolean(soundName, this.sound);
	    this.music = prefs.getBoolean(musicName, this.music);
	    this.gold = prefs.getInteger(goldName,0);
	    this.challengeScore = prefs.getInteger("Challenge",0);
	    this.storyScore = formatStringToInt(prefs.getString("Stroy"));
	    this.start = formatStringToInt(prefs.getString("StroyStart"));
	    this.propLevel = formatStringToInt(prefs.getString(propName));
	    this.isComment = prefs.getBoolean(commentName);
	    // Both arrays are reset together so their indices stay aligned. Entry 0 keeps score 0
	    // (open), while the rest start at −1 (locked). Levels 1–99 take entries 0–98; the last
	    // entry is the one past level 99 that nothing writes.
	    if(this.storyScore == null || this.start == null){
	    	this.storyScore= new int[100];
	    	this.start = new int[100];
	    	for (int i = 1; i < this.storyScore.length; i++) {
	    		this.storyScore[i] = -1;
	    		this.start[i] = 0;
			}
	    }
	    // Twelve prop slots, all 0, when nothing was saved.
	    if(this.propLevel == null){
	    	this.propLevel = new int[12];
	    }
	    // The audio switches go to SoundPool at load, so saved choices take effect before any
	    // setter runs.
	    SoundPool.openMusic = music;
		SoundPool.openSound = sound;
	    String rankText = prefs.getString(rankName);
	    // Only text longer than 10 characters is parsed; the list is then sorted with the highest
	    // score first.
	    if(rankText != null && rankText.length() > 10){
	    	this.rankDatas = stringToRankDatas(rankText);
	    	Collections.sort(this.rankDatas,  new Comparator<RankData>(){
	    		 public int compare(RankData first, RankData second) {
	                 return second.score - first.score;
	             }
	         });
	    }
	    
	} 
	
	public static Settings inst(){
		if(settings == null){
			settings = new Settings();
		}
		return settings;
	}
	
	public List<RankData> getRankDatas() {
		return rankDatas;
	}
	
	/**
	 * Adds the entry, sorts by score descending and keeps the top 10, so a score below all ten is
	 * dropped at once; the whole list is then saved.
	 */
	public void updateRankData(RankData newRank){
		rankDatas.add(newRank);
		Collections.sort(this.rankDatas,  new Comparator<RankData>(){
    		 public int compare(RankData first, RankData second) {
                 return second.score - first.score;
             }
         });
		while (rankDatas.size() > 10) {
			rankDatas.remove(rankDatas.size()-1);
		}
		  Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken"); 
		  prefs.putString(rankName, rankDatasToString(rankDatas));
          prefs.flush();
	}

	public boolean soundOpen() {
		return sound;
	}
	public boolean musicOpen() {
		return music;
	}
	
	public void setSoundState(boolean sound) {
		// Writes only on a real change, so an unchanged value causes no flush.
		if(sound != this.sound){
			this.sound = sound;
			Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
			prefs.putBoolean(soundName, this.sound);
			prefs.flush();
			SoundPool.openSound = this.sound;
		}
	}
	
	private String  rankDatasToString(List<RankData> gameRank){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < gameRank.size(); i++) {
			if(i != 0){
				sb.append("&");
			}
			// Level 3 with score 1200 and time t becomes "3,1200,t"; entries are joined with '&',
			// and stringToRankDatas reads the fields back in the same order.
			sb.append(String.format("%s,%s,%s", gameRank.get(i).level,gameRank.get(i).score,gameRank.get(i).time));
		}
		return sb.toString();
	}
	
	private List<RankData> stringToRankDatas(String rankText){
		List<RankData> newdata = new ArrayList<RankData>();
		String[] rankTexts = rankText.split("&");
		for (int i = 0; i < rankTexts.length; i++) {
			String[] data = rankTexts[i].split(",");
			newdata.add(new RankData(Integer.parseInt(data[0]), Integer.parseInt(data[1]), data[2]));
		}
		return newdata;
	}
	
	public void setMusicState(boolean music) {
		if(music != this.music){
			this.music = music;
			Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
			prefs.putBoolean(musicName, this.music);
			prefs.flush();
			SoundPool.openMusic = this.music;
		}
	}
	
	public int[] getStoryScore() {
		return this.storyScore;
	}
	
	public int[] getStoryStart() {
		return this.start;
	}
	
	public int getChallengeScore() {
		return this.challengeScore;
	}
	
	public void setStoryScore(int level, int score) {
		// A new score replaces the old one even when it is lower; the star update that follows
		// never lowers a star.
		if(level != this.storyScore.length - 1) {
			this.storyScore[level] = score;
			Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
			prefs.putString("Stroy", formatIntToString(this.storyScore));
			prefs.flush();
			setStoryStart(level, score);
		}
	}

	public void setStoryStart(int level, int score){
		int[] old_start  =  Settings.inst().getStoryStart();
		if(level != this.start.length - 1) {
			// Stars only rise: a score of 2000 on a 1-star level gives 2, and on a 3-star level
			// nothing changes. Scores of 500 or less earn none. The array is saved even when
			// unchanged.
			if(score <= 1500 && score > 500 && old_start[level] < 1){
				this.start[level] = 1;//1颗星
			}else if(score > 1500 && score <= 3500 && old_start[level] < 2){
				this.start[level] = 2;//2颗星
			}else if(score > 3500 && old_start[level] < 3){
				this.start[level] = 3;//3颗星
			}
			Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
			prefs.putString("StroyStart", formatIntToString(this.start));
			prefs.flush();
		}
	}

	public void openLevel(int level) {
		if(level != this.storyScore.length - 1) {
			// Only locked levels (−1) are raised to 0; a level at 0 stays 0 and positive scores
			// are kept.
			if(this.storyScore[level] <= 0){
				this.storyScore[level] = 0;
				Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
				prefs.putString("Stroy", formatIntToString(this.storyScore));
				prefs.flush();
			}
		}
	}
	
	public void setChallengeScore(int score) {
		this.challengeScore = score;
		Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
		prefs.putInteger("Challenge", this.challengeScore);
		prefs.flush();
	}
	
	/**
	 * Every value is followed by a comma, so {0, −1} becomes "0,-1,"; String.split drops the
	 * trailing empty part when it is read back.
	 */
	private String formatIntToString(int[] array){
		StringBuffer sb = new StringBuffer();
		for (int i : array) {
			sb.append(i);
			sb.append(',');
		}
		return sb.toString();
	}
	
	/**
	 * Returns null for missing or empty text, which the constructor treats as nothing saved; empty
	 * parts between commas leave 0.
	 */
	private int[] formatStringToInt(String text){
		int[] result = null;
		if(text != null && text.length() > 0){
			String[] parts = text.split(",");
			if(parts != null && parts.length > 0){
				result = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					if(parts[i].length() > 0){
						result[i] = Integer.valueOf(parts[i]);
					}
				}
			}
		}
		return result;
	}

	public void setPropLevel(int propkey,int propValue) {
		this.propLevel[propkey] = propValue;
		Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
		prefs.putString(propName, formatIntToString(this.propLevel));
		prefs.flush();
	}
	
	public int[] getPropLevel() {
		return this.propLevel;
	}
	
	/**
	 * Refreshes the cached gold from storage on each call.
	 */
	public int getSumGold() {
		Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
	    this.gold = prefs.getInteger(goldName,0);
	    return gold;
	}
	
	public void setSumGold(int gold) {
		this.gold = gold;
		Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
		prefs.putInteger(goldName, this.gold);
		prefs.flush();
	}
	
	public boolean subGold(int needGold){
		//判断价格
		if(this.gold >= needGold){
			int remainGold = this.gold - needGold;
			setSumGold(remainGold);
			ZumaGame.actionResolver.spentPoints(needGold);
			return true;
		}
		return false;
	}
	
	public void addGold(int point){
		// Zero and negative amounts are ignored.
		if(point > 0){
			int newGold = this.gold + point;
			setSumGold(newGold);
			ZumaGame.actionResolver.awardPoints(point);
		}
	}

	public boolean isComment() {
		return isComment;
	}

	/**
	 * Sets the review flag permanently; nothing here clears it.
	 */
	public void conmmentOK() {
		isComment = true;
		Preferences prefs = Gdx.app.getPreferences("com.privelia.forsaken");
		prefs.putBoolean(commentName, isComment);
		prefs.flush();
	}

}
