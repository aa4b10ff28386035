/*
 * Click handler that dismisses the popupWindow of the CityPickerPopup it was built with; it reads
 * nothing from the picker.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.view.View;

/**
 * A tap on the dimmed area around the city picker closes the popup without picking.
 */
final class PlaceHolderClickListener implements View.OnClickListener {
    final CityPickerPopup popup;

    PlaceHolderClickListener(CityPickerPopup cityPickerPopup) {
        popup = cityPickerPopup;
    }

    @Override
    public final void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
