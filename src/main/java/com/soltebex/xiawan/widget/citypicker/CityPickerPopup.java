/*
 * Builds a full-screen popup holding a CityPicker, a tips text and an OK button, and shows it at
 * once. Constructing the object is what shows it, so pickListener must be set on the new object
 * before the user presses OK. The OK button's PopupConfirmListener reads the picker's address,
 * closes the popup and passes the address to pickListener.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;

public final class CityPickerPopup {
    public OnCityPickedListener pickListener;
    private View popupView;
    CityPicker cityPicker;
    private View placeHolderView;
    public PopupWindow popupWindow;
    public TextView tipsView;
    public Activity activity;

    public CityPickerPopup(Activity context) {
        this.activity = context;
        popupView = LayoutInflater.from(context).inflate(
                R.layout.popup_city_picker, null);
        cityPicker = (CityPicker) popupView.findViewById(R.id.city_picker);
        placeHolderView = popupView.findViewById(R.id.place_holder);
        tipsView = (TextView) popupView.findViewById(R.id.tv_tips);
        placeHolderView.setOnClickListener(new PlaceHolderClickListener(this));
        popupView.findViewById(R.id.btn_ok).setOnClickListener(new PopupConfirmListener(this));
        // The window covers the whole screen with a partly transparent black background, and it is
        // made focusable so it takes input while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x8C000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        AppUtil.hideKeyboard(context);
    }

    public interface OnCityPickedListener {
        void onPicked(String selectAddress);
    }
}
