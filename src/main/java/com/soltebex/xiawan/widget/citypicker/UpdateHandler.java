/*
 * Turns message code 1 into a call to the picker's onSelectedListener with the current province,
 * city, area and area code, which CityChangeListener and ProvinceChangeListener update before
 * sending that code. Other codes, and a null listener, do nothing.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {

    final CityPicker picker;

    UpdateHandler(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (picker.onSelectedListener != null) {
                    CityPicker.OnSelectedListener listener = picker.onSelectedListener;
                    // The values are read when the message is handled, not when it was sent, so
                    // they reflect the latest change.
                    String province = picker.selectedProvince;
                    String city = picker.selectedCity;
                    String area = picker.selectedArea;
                    String areaCode = picker.selectedAreaCode;
                    listener.onSelected(province, city, area, areaCode);
                }
                break;
        }
    }
}
