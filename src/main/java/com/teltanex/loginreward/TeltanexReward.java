/*
 * Grants a daily login reward on a seven-day streak as soon as it is constructed with a Context.
 * In a private SharedPreferences file, through PreferencesHelper, it stores a boolean for each
 * calendar date keyed "yyyy-MM-dd" and a streak counter. setLoingReward marks today, then advances
 * or restarts the counter depending on whether yesterday's key was recorded. It writes the gold
 * and day to Config and starts LoginRewardActivity when a day is granted. A second construction on
 * the same date finds today's key already set and leaves both Config fields at 0.
 */
package com.teltanex.loginreward;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TeltanexReward {

	private final String filename = "com.teltanex.loginreward";
	private PreferencesHelper preferencesHelper;
	private Context context;

	/**
	 * This literal is the stored key, so changing its spelling would orphan every existing streak.
	 */
	private static final String CONTINUESCOUNT = "cotinuescount";


	public  TeltanexReward(Context context){

		this.context = context;
		SharedPreferences preferences = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		preferencesHelper = new PreferencesHelper(preferences);
		// The reward check runs once for each construction, so the caller decides when a login is
		// counted.
		setLoingReward();

	}

	/**
	 * Rebuilds the date from its year, month and day so the time is dropped, giving local
	 * midnight. Calendar months are zero-based, hence the +1.
	 */
	private Date getToday() {
		Calendar c = Calendar.getInstance();
		Date date = null;
		if(c != null) {
			String dateString = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
			date = stringToDate(dateString);
		} else {
			date = stringToDate(dateToString(new Date()));
		}
		return date;
	}

	private String dateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Unpadded strings such as single-digit months still parse with this pattern, because numeric
	 * fields accept fewer digits.
	 */
	private Date stringToDate(String date) {
		Date dt = null;
		if(!TextUtils.isEmpty(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dt = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(dt == null) {
			// On empty or unparsable input this falls back to today's date. The recursion ends
			// because a freshly formatted date always parses.
			dt = stringToDate(dateToString(new Date()));
		}
		return dt;
	}
	/**
	 * Moves back num days. A num of 1 on the first of a month gives the last day of the previous
	 * month.
	 */
	private Date subsDate(Date date,int num) {
		Calendar c = Calendar.getInstance();
		if( c == null) {
			return null;
		}
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, num * -1);
		String dateString = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		return stringToDate(dateString);
	}
	private void setLoingReward() {
		Date date =  getToday();

		int  cotinuescount = 0;
		int  day = 0;
		int  reward = 0;

		if( date == null) {
			return;
		}
		Date subDate = subsDate(date,1);
		if(subDate == null) {
			return;
		}

		String key = dateToString(date);
		String subKey = dateToString(subDate);
		boolean isloingreward = false;
		// Only the first launch of a day grants a reward; the streak continues if yesterday was recorded
		if(!preferencesHelper.getBoolean(key) ) {
			preferencesHelper.put(key, true);
			// A counter of 0 means no streak has started yet, or the previous streak finished on
			// day seven.
			cotinuescount = preferencesHelper.getInt(CONTINUESCOUNT, 0);
			switch (cotinuescount) {
				case 0:
					isloingreward = true;
					break;
				case 1:
					if(preferencesHelper.getBoolean(subKey)) {
						reward = Config.SECONDGOLD;
						cotinuescount = 2;
						day = Config.TWODAY;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);

					} else {
						isloingreward = true;
					}
					break;
				case 2:

					if(preferencesHelper.getBoolean(subKey)) {
						reward = Config.THIRDGOLD;
						cotinuescount = 3;
						day = Config.THREEDAY;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
					} else {
						isloingreward = true;
					}
					break;
				// Unlike the other cases, the day-four values are set before yesterday is checked.
				// If yesterday is missing, the block below overwrites them with day-one values.
				case 3:
					reward = Config.FOURGOLD;
					cotinuescount = 4;
					day = Config.FOURDAY;
					if(preferencesHelper.getBoolean(subKey)) {
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
					} else {
						isloingreward = true;
					}

					break;
				case 4:

					if(preferencesHelper.getBoolean(subKey)) {
						reward = Config.FIVEGOLD;
						cotinuescount = 5;
						day = Config.FIVEDAY;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
					} else {
						isloingreward = true;
					}

					break;
				case 5:

					if(preferencesHelper.getBoolean(subKey)) {
						reward = Config.SIXGOLD;
						cotinuescount = 6;
						day = Config.SIXDAY;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
					}   else {
						isloingreward = true;
					}

					break;
				case 6:

					if(preferencesHelper.getBoolean(subKey)) {
						reward = Config.SEVENGOLD;
						cotinuescount = 7;
						day = Config.SEVENDAY;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
						// Once day seven is paid, the stored counter goes back to 0, so the next
						// login falls into case 0 and starts again at day one.
						cotinuescount = 0;
						preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
					}   else {
						isloingreward = true;
					}

					break;
				default:

					break;
			}
		}
		// A restart pays FIRSTGOLD, 900, and sets the stored counter to 1. For example, a counter
		// of 2 with no key for yesterday ends here rather than at 1200.
		if(isloingreward) {
			reward = Config.FIRSTGOLD;
			cotinuescount = 1;
			day = Config.ONEDAY;
			preferencesHelper.put(CONTINUESCOUNT, cotinuescount);
		}
		Config.receive_gold = reward;
		Config.logindays = day;

		// The day is 0 when today was already rewarded or the counter held an unexpected value,
		// and in that case no screen is shown.
		if(day > 0) {
			Intent intent=new Intent(context, LoginRewardActivity.class);
			context.startActivity(intent);
		}

	}

}
