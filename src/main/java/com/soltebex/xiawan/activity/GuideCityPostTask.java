package com.soltebex.xiawan.activity;

import com.amap.api.location.AMapLocation;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.PinyinUtils;

/**
 * Runs on the main handler; turns a location fix into a city entry.
 */
final class GuideCityPostTask implements Runnable {
    final AMapLocation location;
    final GuideLocationListener outer;

    GuideCityPostTask(GuideLocationListener paramGuideLocationListener,
            AMapLocation paramAMapLocation) {
        this.outer = paramGuideLocationListener;
        this.location = paramAMapLocation;
    }

    @Override
    public final void run() {
        CityItem localCityItem = new CityItem();
        String str1 = this.location.getCity();
        localCityItem.setCity(str1);
        String str2 = this.location.getCityCode();
        localCityItem.setCode(str2);
        String str3 = PinyinUtils.toPinyin(this.location.getCity());
        localCityItem.setPinyin(str3);
        // The city is saved before the school list opens.
        FanrApp.getInstance().accountManager.saveCity(localCityItem);
        this.outer.activity.openSchoolList(localCityItem);
    }
}
