/*
 * Runs on the main thread after a good location fix. It builds a CityItem from the fix's city
 * name, city code and pinyin, stores it through the account manager, then opens the school list
 * for that city.
 */
package com.soltebex.xiawan.activity;

import com.amap.api.location.AMapLocation;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.PinyinUtils;

final class GuideCityPostTask implements Runnable {
    final AMapLocation location;
    final GuideLocationListener outer;

    GuideCityPostTask(GuideLocationListener listener,
            AMapLocation location) {
        this.outer = listener;
        this.location = location;
    }

    @Override
    public final void run() {
        CityItem cityItem = new CityItem();
        cityItem.setCity(this.location.getCity());
        cityItem.setCode(this.location.getCityCode());
        cityItem.setPinyin(PinyinUtils.toPinyin(this.location.getCity()));
        FanrApp.getInstance().accountManager.saveCity(cityItem);
        this.outer.activity.openSchoolList(cityItem);
    }
}
