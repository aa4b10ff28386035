/*
 * Shows a bottom popup of day, hour and minute wheels bounded by a minimum and maximum time,
 * preselects a current time and reports the choice to callback. The constructor parses the three
 * times and fills the day wheel. It then updates the hour wheel and then the minute wheel, because
 * each update reads the selections and counts of the wheels before it. Later day changes post 1001
 * and hour changes post 1002 to handler, which reruns the matching update.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time range picker
 */
public final class TimeRangePicker {
    public Handler handler = new RangeUpdateHandler(this);
    private View contentView;
    private TextView tipsView;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    private Button okButton;
    PopupWindow popupWindow;

    private Date currentTime;
    private Date minTime;
    private Date maxTime;

    public TimeSelectedCallback callback;
    private Activity activity;
    private boolean showing = false;

    public TimeRangePicker(Activity context, String currTime) {
        this(context, currTime, "");
    }

    public TimeRangePicker(Activity context, String currTime, String min) {
        this(context, currTime, min, "");
    }

	public TimeRangePicker(final Activity context, String currTime, String min, String max) {
        activity = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.wheel_time_picker, null);
        tipsView = (TextView) contentView.findViewById(R.id.tv_tips);

        dayWheel = (WheelView) contentView.findViewById(R.id.days);
        hourWheel = (WheelView) contentView.findViewById(R.id.hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.mins);

        dayWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(context));
        hourWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(context));
        minuteWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(context));

        hourWheel.setLabel("");
        minuteWheel.setLabel("");

        contentView.findViewById(R.id.container).setOnClickListener(new RangeContainerClickListener(this));

        // The times are parsed before initDayWheel, because buildDayList reads minTime and
        // maxTime.
        Date cTime = parseCurrentTime(currTime);
        Date minTime1 = parseMinTime(min);
        Date maxTime1 = parseMaxTime(max);

        currentTime = cTime;
        minTime = minTime1;
        maxTime = maxTime1;

        // init day wheel
        initDayWheel();
        dayWheel.addChangingListener(new RangeDayChangedListener(this));

        // init hour wheel
        updateHourWheel();
        hourWheel.addChangingListener(new RangeHourChangedListener(this));

        // init minute wheel
        updateMinuteWheel();

        // ok button
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new RangeOkClickListener(this));

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x8c000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        contentView.setOnClickListener(new RangeDismissListener(this));

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.update();

        AppUtil.hideKeyboard(activity);
    }

    public final void showTip(String msg) {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(msg);
    }

    /**
     * parse time
     *
     * @param time in format yyyy-MM-dd HH:mm
     */
    private static Date parseMinTime(String time) {
        // Text that does not parse makes the lower bound the current moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * Text that does not parse makes the preferred selection the current moment.
     */
    private static Date parseCurrentTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * Any exception, not only a parse failure, sets the upper bound to now plus 180 days via
     * Calendar.add.
     */
    private static Date parseMaxTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DAY_OF_MONTH, 180);
            date = c.getTime();
        }
        return date;
    }

    /**
     * Lists one Date per calendar day from minTime's day to maxTime's day inclusive. Each entry is
     * minTime plus whole 24-hour steps, so all keep minTime's time of day. The OK listener
     * rebuilds this list and indexes it by the day wheel, so it must match the wheel's entries.
     */
    final List<Date> buildDayList() {
        List<Date> days = new ArrayList<Date>();

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(minTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(maxTime);
        int year1 = cal1.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        long daysInBetween;
        // When maxTime's day of year is smaller, it is taken as the next year: day1 = 364 in a
        // 365-day year with day2 = 2 gives 365 - 364 + 2 + 1 = 4.
        if (day1 > day2) {
            // Leap-year test on minTime's year: a year divisible by 400, or by 4 but not by 100,
            // has 366 days.
            int totalDaysOfYear1 = year1 % 400 == 0 ? 366 : (year1 % 4 == 0 && year1 % 100 != 0 ? 366 : 365);
            daysInBetween = totalDaysOfYear1 - day1 + day2 + 1;
        } else {
            // Same-year case, counting both ends: day1 = 10 and day2 = 12 give 3 entries.
            daysInBetween = day2 - day1 + 1;
        }

        long orignTS = minTime.getTime(); // 起始时间戳
        for (int i = 0; i < daysInBetween; i++) {
            Date day = new Date();
            day.setTime(orignTS + i * 1000 * 60L * 60L * 24L); // 起始时间之后第 i 天
            days.add(day);
        }
        return days;
    }

    /**
     * Formats currentTime with the day adapter's pattern and selects the first matching item. If
     * no listed day matches, setCurrentItem is not called.
     */
    private void initDayWheel() {
        SimpleDateFormat curDaySdf = new SimpleDateFormat(ListWheelAdapter.DAY_FORMAT, Locale.CHINA);
        String curDay = curDaySdf.format(currentTime);

        List<Date> days = buildDayList();
        WheelItemSource adapter1 = new ListWheelAdapter<>(days);
        dayWheel.setViewAdapter(adapter1);
        for (int i=0; i<days.size(); i++) {
            String dStr = adapter1.getItem(i);
            if (dStr.equals(curDay)) {
                dayWheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the hour adapter for the selected day and picks an index, computed as the hour
     * minus the range's first hour.
     */
    final void updateHourWheel() {
        // 仅仅能选择预定时间的一天
        if (dayWheel.getCurrentItem() == 0 && dayWheel.getViewAdapter().getCount() == 1) {
            // A single day spans minTime's hour to maxTime's hour. Bounds of 9 and 17 with a
            // current hour of 13 select index 13 - 9 = 4.
            hourWheel.setViewAdapter(new HourRangeAdapter(minTime.getHours(), maxTime.getHours()));

            // 默认显示的时间在范围内 就选中显示的时间 否则就选择第一个值
            if (currentTime.getHours() >= minTime.getHours() && currentTime.getHours() <= maxTime.getHours()) {
                hourWheel.setCurrentItem(currentTime.getHours() - minTime.getHours());
            } else {
                hourWheel.setCurrentItem(0);
            }
        } else if (dayWheel.getCurrentItem() == 0) {
            // On the first of several days, hours run from minTime's hour to 23. A current hour
            // below minTime's hour falls back to index 0.
            hourWheel.setViewAdapter(new HourRangeAdapter(minTime.getHours(), 23));

            // 默认显示的时间大于最小预定时间 就选中显示的时间
            if (currentTime.getHours() >= minTime.getHours()) {
                hourWheel.setCurrentItem(currentTime.getHours() - minTime.getHours());
            } else {
                hourWheel.setCurrentItem(0);
            }
        }
        // 选择最后一天 结束时间为整点时 小时只能到结束时间的前一小时
        else if (dayWheel.getCurrentItem() == dayWheel.getViewAdapter().getCount() - 1) {
            // A maximum on the full hour excludes that hour: 18:00 allows 0–17, while 18:30 allows
            // 0–18.
            if (maxTime.getMinutes() == 0) {
                hourWheel.setViewAdapter(new HourRangeAdapter(0, maxTime.getHours() - 1));
            } else {
                hourWheel.setViewAdapter(new HourRangeAdapter(0, maxTime.getHours()));
            }

            // 默认显示的时间在可预约范围内 就选中显示的时间时间 否则就选择第一个值
            if (currentTime.getHours() <= maxTime.getHours()) {
                hourWheel.setCurrentItem(currentTime.getHours());
            } else {
                hourWheel.setCurrentItem(0);
            }
        } else {
            // Days in between allow all 24 hours. Index 0 is replaced by currentTime's hour, and
            // an index already moved off 0 is kept.
            hourWheel.setViewAdapter(new HourRangeAdapter(0, 23));

            if (hourWheel.getCurrentItem() == 0) {
                hourWheel.setCurrentItem(currentTime.getHours());
            }
            else if (currentTime.getHours() > hourWheel.getViewAdapter().getCount()) {
                hourWheel.setCurrentItem(0);
            }
        }
    }

    /**
     * Rebuilds the minute adapter for the selected day and hour and picks an index in ten-minute
     * steps (minutes / 10). Where the range starts at minTime's minute, minTime's step is
     * subtracted.
     */
    final void updateMinuteWheel() {
        if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0
                && dayWheel.getViewAdapter().getCount() == 1 && hourWheel.getViewAdapter().getCount() == 1) {
            // With one day and one hour, bounds at :20 and :50 and a current :35 give index 3 - 2
            // = 1.
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(minTime.getMinutes(), maxTime.getMinutes()));

            if (currentTime.getMinutes() >= minTime.getMinutes() && currentTime.getMinutes() <= maxTime.getMinutes()) {
                minuteWheel.setCurrentItem(currentTime.getMinutes() / 10 - minTime.getMinutes() / 10);
            } else {
                minuteWheel.setCurrentItem(0);
            }
        }
        // 选中的是第一天的第一个小时 分钟从最小预定时间的分钟数开始
        else if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(minTime.getMinutes(), 59));

            // Moves only from index 0, so a nonzero index already chosen is kept.
            if (currentTime.getMinutes() >= minTime.getMinutes() && minuteWheel.getCurrentItem() == 0) {
                minuteWheel.setCurrentItem(currentTime.getMinutes() / 10 - minTime.getMinutes() / 10);
            }
        }
        // 只有一天且只有一个小时 分钟最多到结束时间的分钟数
        else if (dayWheel.getViewAdapter().getCount() == 1 && hourWheel.getViewAdapter().getCount() == 1) {
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, maxTime.getMinutes()));

            if (currentTime.getMinutes() <= maxTime.getMinutes() && minuteWheel.getCurrentItem() == 0) {
                minuteWheel.setCurrentItem(currentTime.getMinutes() / 10);
            }
        } else {
            // All other hours allow 0–59. Index 0 is replaced by currentTime's step, so :42 gives
            // 4.
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));

            if (minuteWheel.getCurrentItem() == 0) {
                minuteWheel.setCurrentItem(currentTime.getMinutes() / 10);
            }
            else if (currentTime.getMinutes() / 10 > minuteWheel.getViewAdapter().getCount() ) {
                minuteWheel.setCurrentItem(0);
            }
        }
    }

    /**
     * Closes the popup and clears the showing flag. The OK listener calls this.
     */
    public final void dismiss() {
        popupWindow.dismiss();
        showing = false;
    }
}
