/*
 * Reacts to the province wheel settling. On a new province it refills the city wheel from cityMap,
 * lines up the first city and stores both names, then sends message code 1 so that UpdateHandler
 * reports the selection.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.os.Message;

final class ProvinceChangeListener implements ScrollerNumberPicker.OnValueChangedListener {
    final CityPicker picker;

    ProvinceChangeListener(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void onValueChanged(int oldPosition, String text) {
        if (text.equals("") || text == null) {
            return;
        }
        // The city wheel's current value is checked before the wheel is refilled; if that value is
        // empty, the call returns without storing provinceIndex.
        if (picker.provinceIndex != oldPosition) {
            String fakeValue = picker.cityScroller.getSelectedValue();
            if (fakeValue == null || fakeValue.equals("")) {
                return;
            }
            if (picker.cityIndex < 0) {
                picker.cityIndex = 0;
            }
            if (picker.areaIndex < 0) {
                picker.areaIndex = 0;
            }
            picker.selectedProvince = text;
            // cityMap must hold a non-empty list for every province name that can appear, because
            // resetItems reads the list's size and alignToFirst reads items.get(0).
            picker.cityScroller.setValues(picker.cityMap.get(text));
            picker.cityScroller.alignToFirst();
            picker.selectedCity = picker.cityScroller.getSelectedValue();
        }
        picker.provinceIndex = oldPosition;
        Message message = new Message();
        message.what = 1;
        picker.handler.sendMessage(message);
    }
}
