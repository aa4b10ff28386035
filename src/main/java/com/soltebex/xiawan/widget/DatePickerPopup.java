/*
 * Builds a full-screen popup that is shown at the bottom of the activity straight from the
 * constructor, holding year, month and day wheels set to the given date. The year wheel runs from
 * minYear to the current calendar year, and the month and day wheels wrap around. One change
 * listener is shared by all three wheels and rewrites the year, month and day fields, which are
 * package-visible so that it can. The confirm listener reads those fields, and a tap on the
 * content view dismisses the popup.
 */
package com.soltebex.xiawan.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.spinnerwheel.WheelVerticalView;
import com.soltebex.xiawan.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerPopup {
	private Activity activity;
	
	PopupWindow popupWindow;
	private View contentView;
	
	private int currentYear;
	/**
	 * Currently selected date, with month and day counted from 1. The confirm listener reads these
	 * fields and the wheel change listener rewrites them.
	 */
	int year;
	int month;
	int day;
	
	WheelVerticalView yearWheel;
	WheelVerticalView monthWheel;
	WheelVerticalView dayWheel;
	
	private NumericWheelAdapter yearAdapter;
	NumericWheelAdapter dayAdapter;
	private NumericWheelAdapter monthAdapter;
	
	private Button okButton;
	/**
	 * Year at wheel index 0, so the index is the year minus this value, e.g. 1990 is index 70.
	 */
	int minYear = 1920;
	
	/**
	 * May stay null, because the confirm listener checks it before calling.
	 */
	public OnDateSetListener dateListener;
	
	public interface OnDateSetListener{
		void onDateSet(int year, int month, int day);
	}
	
	/**就地显示,从底部弹出，底部上移*/
	public DatePickerPopup(Activity activity, int year, int month, int day) {
		this.day = day;
		this.month = month;
		this.year = year;
		this.activity = activity;
		contentView = LayoutInflater.from(activity).inflate(R.layout.wheel_date_picker, null);
		
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x8c000000));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);  
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        
        // The content view fills the window, so a click that no child consumes lands here and
        // dismisses the popup.
        contentView.setOnClickListener(new OutsideTouchDismissListener(this));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		currentYear = calendar.get(Calendar.YEAR);
		// Each adapter formats its number with a zero-padded pattern followed by a localized
		// suffix string.
		yearAdapter = new NumericWheelAdapter(this.activity, minYear, currentYear, "%04d" + this.activity.getString(R.string.year));  
		// The day range starts at 1 to 31 for every month; only a year or month change narrows it.
		dayAdapter = new NumericWheelAdapter(this.activity, 1, 31, "%02d" + this.activity.getString(R.string.days));
		monthAdapter = new NumericWheelAdapter(this.activity, 1, 12, "%02d" + this.activity.getString(R.string.month));
		
		yearWheel = (WheelVerticalView) contentView.findViewById(R.id.year);  
		monthWheel = (WheelVerticalView) contentView.findViewById(R.id.month);  
		dayWheel = (WheelVerticalView) contentView.findViewById(R.id.day);
		
		yearWheel.setSelectionDivider(this.activity.getResources().getDrawable(R.drawable.divider_hor));//divider
		monthWheel.setSelectionDivider(this.activity.getResources().getDrawable(R.drawable.divider_hor));  
		dayWheel.setSelectionDivider(this.activity.getResources().getDrawable(R.drawable.divider_hor));
		
        yearWheel.setViewAdapter(yearAdapter);  
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        
        // Wheel indices are zero-based: year minus minYear, month minus 1, day minus 1.
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        
		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new DatePickerConfirmListener(this));
		
		// The listeners are attached after the initial positions are set, so those first positions
		// are not reported to them.
		DateWheelChangeListener wheelListener = new DateWheelChangeListener(this);
		yearWheel.addChangingListener(wheelListener);
		monthWheel.addChangingListener(wheelListener);  
        dayWheel.addChangingListener(wheelListener);  
	}
}
