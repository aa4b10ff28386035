/*
 * Filters a list of GameBrief in place. Each enum turns a filter id into a constant with
 * createById. Its filter method removes unwanted games through the list's iterator, so the
 * caller's own list shrinks and no copy is made. ALL leaves the list untouched.
 */
package com.soltebex.xiawan.util;

import com.soltebex.xiawan.beans.GameBrief;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The local filters of the activity list: by when a game runs and by whether it charges a fee.
 * Ids run 0..n-1 in declaration order (the filter lists use the position as the id).
 */
public final class GameFilterUtils {

	public enum FilterFee {
		ALL(0, "全部"), FREE(1, "免费"), PAID(2, "收费");

		public final int id;
		public final String name;

		FilterFee(int id, String name) {
			this.id = id;
			this.name = name;
		}

		/**
		 * An unknown id, such as 3 or -1, gives ALL instead of failing.
		 */
		public static FilterFee createById(int id) {
			for (FilterFee fee : values()) {
				if (fee.id == id) {
					return fee;
				}
			}
			return ALL;
		}

		/** Keeps only the games of this fee kind (games with fee grades are the paid ones). */
		public void filter(List<GameBrief> games) {
			if (this == ALL) {
				return;
			}
			for (Iterator<GameBrief> it = games.iterator(); it.hasNext();) {
				// A game stays when isSubscription() equals (this == PAID): FREE drops
				// subscription games and PAID drops the others. The list must support
				// Iterator.remove.
				if (it.next().isSubscription() != (this == PAID)) {
					it.remove();
				}
			}
		}
	}

	public enum FilterPeriod {
		ALL(0, "全部", 0, 0), TODAY(1, "今天", 0, 1), TOMORROW(2, "明天", 1, 2), WEEK(3, "一周内", 0, 7),
		MONTH(4, "一月内", 0, 30);

		public final int id;
		public final String name;
		private final int fromDay;
		private final int toDay;

		FilterPeriod(int id, String name, int fromDay, int toDay) {
			this.id = id;
			this.name = name;
			this.fromDay = fromDay;
			this.toDay = toDay;
		}

		public static FilterPeriod createById(int id) {
			for (FilterPeriod period : values()) {
				if (period.id == id) {
					return period;
				}
			}
			return ALL;
		}

		/**
		 * Keeps the games running at some time in [today + fromDay, today + toDay) (midnight to
		 * midnight); games whose times cannot be read are kept.
		 */
		public void filter(List<GameBrief> games) {
			if (this == ALL) {
				return;
			}
			// Both bounds count from local midnight today. For TOMORROW (1, 2), from is tomorrow
			// 00:00 and to is the day after at 00:00.
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			day.add(Calendar.DAY_OF_MONTH, fromDay);
			Date from = day.getTime();
			day.add(Calendar.DAY_OF_MONTH, toDay - fromDay);
			Date to = day.getTime();
			// The text times are read in the default time zone, the same one Calendar.getInstance
			// uses, so both sides compare on one clock.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			for (Iterator<GameBrief> it = games.iterator(); it.hasNext();) {
				GameBrief game = it.next();
				if (game.getBegin_time() == null || game.getEnd_time() == null) {
					continue;
				}
				try {
					Date begin = format.parse(game.getBegin_time());
					Date end = format.parse(game.getEnd_time());
					// A game stays when it begins before to and does not end before from, so any
					// game that overlaps the range is kept; one that ends exactly at from also
					// stays.
					if (!begin.before(to) || end.before(from)) {
						it.remove();
					}
				} catch (ParseException e) {
					// kept
				}
			}
		}
	}
}
