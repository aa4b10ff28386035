/*
 * Reacts to the city wheel of a CityPicker settling on an item. It records the new city and its
 * index in the picker, then sends message code 1 to the picker's handler, the code that
 * UpdateHandler answers.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.os.Message;

final class CityChangeListener implements ScrollerNumberPicker.OnValueChangedListener {
    final CityPicker picker;

    CityChangeListener(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void onValueChanged(int oldPosition, String text) {
        if (text.equals("") || text == null) {
            return;
        }
        // A new index counts only when the province wheel also shows a value. Otherwise the method
        // returns before cityIndex is stored, so the next call compares against the old index
        // again.
        if (picker.cityIndex != oldPosition) {
            String fakeValue = picker.provinceScroller.getSelectedValue();
            if (fakeValue == null || fakeValue.equals("")) {
                return;
            }
            if (picker.areaIndex < 0) {
                picker.areaIndex = 0;
            }
            if (picker.provinceIndex < 0) {
                picker.provinceIndex = 0;
            }
            picker.selectedCity = text;
        }
        picker.cityIndex = oldPosition;
        Message message = new Message();
        message.what = 1;
        picker.handler.sendMessage(message);
    }
}
