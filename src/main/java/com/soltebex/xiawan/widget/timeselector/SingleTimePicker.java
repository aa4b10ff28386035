/*
 * Shows a bottom popup with day, hour and minute wheels for picking one moment from today up to
 * 180 days ahead, preselected from a "yyyy-MM-dd HH:mm" string. The constructor builds and shows
 * the popup at once. Day changes, through this class's own onWheelChanged, post 1001, and hour
 * changes post 1002. SingleUpdateHandler then starts today's ranges at the current hour and
 * minute.
 */
package com.soltebex.xiawan.widget.timeselector;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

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
 * Single Time Picker
 */
public final class SingleTimePicker implements WheelChangedListener {
    /**
     * The handler is created in the field initializer, so it exists before initWheels posts to it.
     */
    public Handler handler = new SingleUpdateHandler(this);
    private View contentView;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    private Button okButton;
    PopupWindow popupWindow;
    /**
     * Receives the formatted choice from OK. When it is null, OK only closes the popup.
     */
    public TimeSelectedCallback listener;
    private Activity activity;
    private boolean showing = false;

    /**
     * Text in currTime that does not parse selects day index 0, with hour and minute taken as 0.
     */
    public SingleTimePicker(Activity context, String currTime) {
        activity = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.wheel_time_picker, null);

        initWheels(currTime);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x8c000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        contentView.setOnClickListener(new SingleDismissListener(this));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.update();

        AppUtil.hideKeyboard(activity);
    }

    private void initWheels(String currTime) {
        String time1 = currTime;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String curDay = null;
        int hour = 0;
        int minutes = 0;
        boolean inCurrentHour = false;
        try {
            Date date = sdf1.parse(time1);
            Date currDate = Calendar.getInstance().getTime();
            // Date.getDay gives the weekday, so this compares month, weekday and hour with now;
            // year and day of month are not compared.
            inCurrentHour = (date.getMonth() == currDate.getMonth()
                    && date.getDay() == currDate.getDay())
                    && date.getHours() == currDate.getHours();

            SimpleDateFormat curDaySdf = new SimpleDateFormat(ListWheelAdapter.DAY_FORMAT, Locale.CHINA);
            curDay = curDaySdf.format(date);
            hour = date.getHours();
            minutes = date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Day Wheel
        dayWheel = (WheelView) contentView.findViewById(R.id.days);

        // Hour Wheel
        hourWheel = (WheelView) contentView.findViewById(R.id.hour);

        // Minute Wheel
        minuteWheel = (WheelView) contentView.findViewById(R.id.mins);

        contentView.findViewById(R.id.container).setOnClickListener(new SingleContainerClickListener(this));

        List<Date> days = new ArrayList<>();
        Date currDate = Calendar.getInstance().getTime();
        long orignTS = currDate.getTime();
        // Builds 181 entries, each now + i × 86,400,000 ms; for example, i = 2 adds 172,800,000
        // ms. Every entry keeps the current time of day.
        for (int i = 0; i <= 180; i++) {
            Date day = new Date();
            day.setTime(orignTS + i * 1000 * 60L * 60L * 24L); // 当前时间之后第 i 天
            days.add(day);
        }
        WheelItemSource adapter1 = new ListWheelAdapter<>(days);
        dayWheel.setViewAdapter(adapter1);
        dayWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(activity)); // 设置宽度合适的值
        // 选中与传入时间同一天的选项
        if (!TextUtils.isEmpty(curDay)) {
            // Selects the first entry whose displayed text equals the parsed day. If none matches,
            // setCurrentItem is not called here.
            for (int i = 0; i < days.size(); i++) {
                String dStr = adapter1.getItem(i);
                if (dStr.equals(curDay)) {
                    dayWheel.setCurrentItem(i);
                    break;
                }
            }
        } else {
            dayWheel.setCurrentItem(0);
        }

        dayWheel.addChangingListener(this);

        // On the first day the hours start at the current hour, so the index is an offset: at
        // 14:xx, a passed hour of 16 gives index 16 - 14 = 2. On later days the index equals the
        // hour.
        if (dayWheel.getCurrentItem() == 0) {
            hourWheel.setViewAdapter(new HourRangeAdapter(currDate.getHours(), 23));
            hourWheel.setCurrentItem(hour - currDate.getHours());
        } else {
            hourWheel.setViewAdapter(new HourRangeAdapter(0, 23));
            hourWheel.setCurrentItem(hour);
        }
        hourWheel.setLabel("");
        hourWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(activity));
        hourWheel.addChangingListener(new SingleHourChangedListener(this));

        // Minutes start at the current minute only when today's first listed hour is selected.
        if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(currDate.getMinutes(), 59));
        } else {
            minuteWheel.setViewAdapter(new MinuteRangeAdapter(0, 59));
        }
        minuteWheel.setLabel("");
        // The index is minutes / 10, so 37 gives 3. In the current hour, the current block is
        // subtracted: a passed 45 with now at 22 gives 4 - 2 = 2.
        if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
            if (inCurrentHour) {
                minuteWheel.setCurrentItem((minutes / 10) - (currDate.getMinutes() / 10));
            } else {
                minuteWheel.setCurrentItem(0);
            }
        } else {
            minuteWheel.setCurrentItem((minutes / 10));
        }
        minuteWheel.itemWidth = (int) (20 * AppUtil.getScreenDensity(activity));

        // The message is handled later on the looper of the thread that built the picker, when the
        // ranges are refreshed from the clock.
        handler.sendEmptyMessage(1001); // 按当前时间刷新小时和分钟的范围

        // ok button
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        // Passes the list the day adapter uses, so wheel indexes map straight to these dates.
        okButton.setOnClickListener(new SingleOkClickListener(this, days));
    }

    public final void dismiss() {
        popupWindow.dismiss();
        showing = false;
    }

    @Override
    public final void onWheelChanged() {
        handler.sendEmptyMessage(1001);
    }
}
