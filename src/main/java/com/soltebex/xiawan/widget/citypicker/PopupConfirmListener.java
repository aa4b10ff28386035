/*
 * Handles the popup's OK button: it takes the picker's selected address, dismisses the popup, then
 * hands the address to pickListener; with no listener set it only closes.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.view.View;

final class PopupConfirmListener implements View.OnClickListener {
    final CityPickerPopup popup;

    PopupConfirmListener(CityPickerPopup cityPickerPopup) {
        popup = cityPickerPopup;
    }

    @Override
    public final void onClick(View v) {
        String address = popup.cityPicker.getSelectedAddress();
        popup.popupWindow.dismiss();
        if (popup.pickListener != null) {
            popup.pickListener.onPicked(address);
        }
    }
}
