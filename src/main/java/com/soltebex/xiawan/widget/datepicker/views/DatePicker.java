/*
 * Builds a calendar grid in code: a title row with four navigation buttons, a row of week-day
 * labels and 42 day cells, all sharing one click handler. setDate redraws the grid for a month,
 * and onClick either moves the shown month through setDate or stores a tapped day in pickedDate
 * and redraws so the highlight follows it.
 */
package com.soltebex.xiawan.widget.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.xiawan.widget.datepicker.cons.DPMode;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar: a title with buttons for the previous and next year and month, the week days,
 * and six weeks of days. Tapping a day of the shown month picks it and reports "yyyy-MM-dd".
 */
public class DatePicker extends LinearLayout implements View.OnClickListener {
	/** Told the picked day as "yyyy-MM-dd". */
	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int SELECTED_COLOR = 0xFF67CDB7;
	private final TextView titleView;
	/**
	 * Six rows of seven, Sunday first; six rows always fit, since a 31-day month starting in
	 * column 6 ends at cell 36.
	 */
	private final TextView[] dayViews = new TextView[42];
	private final View prevYear, prevMonth, nextMonth, nextYear;
	private int year;
	/** 0-based, as in Calendar. */
	private int month;
	private DPMode mode = DPMode.SINGLE;
	private OnDatePickedListener listener;
	private String pickedDate;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		prevYear = addButton(titleRow, "«");
		prevMonth = addButton(titleRow, "‹");
		titleView = cell(context, "");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleRow.addView(titleView, new LayoutParams(0, dp(44), 1f));
		nextMonth = addButton(titleRow, "›");
		nextYear = addButton(titleRow, "»");
		addView(titleRow);
		LinearLayout weekRow = new LinearLayout(context);
		for (String day : WEEK_DAYS) {
			TextView view = cell(context, day);
			view.setTextColor(0xFF999999);
			weekRow.addView(view, new LayoutParams(0, dp(32), 1f));
		}
		addView(weekRow);
		for (int row = 0; row < 6; row++) {
			LinearLayout week = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView view = cell(context, "");
				view.setOnClickListener(this);
				dayViews[row * 7 + col] = view;
				week.addView(view, new LayoutParams(0, dp(40), 1f));
			}
			addView(week);
		}
		Calendar now = Calendar.getInstance();
		setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		view.setTextColor(0xFF333333);
		return view;
	}

	private View addButton(LinearLayout row, String text) {
		TextView button = cell(getContext(), text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		button.setOnClickListener(this);
		row.addView(button, new LayoutParams(dp(44), dp(44)));
		return button;
	}

	/** Shows the month (0-based) of the year. */
	public void setDate(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first drops the time of day and other fields, so only the year, month and day
		// set next count.
		calendar.clear();
		// The calendar is lenient, so month -1 becomes month 11 of the year before and 12 becomes
		// month 0 of the next, which the previous and next month buttons rely on.
		calendar.set(year, month, 1);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		titleView.setText(String.format(Locale.CHINA, "%d年%d月", this.year, this.month + 1));
		// DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY gives a 0-based column matching
		// WEEK_DAYS; a month starting on Wednesday gives 3, so cells 0 to 2 stay blank and cell 3
		// shows day 1.
		int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayViews.length; i++) {
			int day = i - firstColumn + 1;
			TextView view = dayViews[i];
			if (day >= 1 && day <= days) {
				view.setText(String.valueOf(day));
				// Only cells of this month carry their day number as tag; blank cells get null,
				// which onClick ignores.
				view.setTag(day);
				// Comparing whole strings means the highlight shows only while the picked day's
				// own year and month are displayed.
				boolean picked = format(day).equals(pickedDate);
				view.setBackgroundColor(picked ? SELECTED_COLOR : Color.TRANSPARENT);
				view.setTextColor(picked ? Color.WHITE : 0xFF333333);
			} else {
				view.setText("");
				view.setTag(null);
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	public void setMode(DPMode mode) {
		this.mode = mode;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		this.listener = listener;
	}

	private String format(int day) {
		// Locale.US keeps the digits ASCII, so this string matches pickedDate whatever the device
		// locale.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	@Override
	public void onClick(View view) {
		if (view == prevYear) {
			setDate(year - 1, month);
		} else if (view == nextYear) {
			setDate(year + 1, month);
		} else if (view == prevMonth) {
			setDate(year, month - 1);
		} else if (view == nextMonth) {
			setDate(year, month + 1);
		} else if (view.getTag() instanceof Integer && mode == DPMode.SINGLE) {
			// Redrawing the same month moves the highlight from the old picked cell to this one
			// before the listener is told.
			pickedDate = format((Integer) view.getTag());
			setDate(year, month);
			if (listener != null) {
				listener.onDatePicked(pickedDate);
			}
		}
	}
}
