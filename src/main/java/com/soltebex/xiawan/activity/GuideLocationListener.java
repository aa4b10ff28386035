package com.soltebex.xiawan.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

/**
 * One-shot location request that picks the city used to open the school list.
 */
final class GuideLocationListener implements AMapLocationListener {
    final GuidePageActivity activity;
    final LocationManagerProxy locationManager;

    GuideLocationListener(GuidePageActivity paramGuidePageActivity,
            LocationManagerProxy paramLocationManagerProxy) {
        this.activity = paramGuidePageActivity;
        this.locationManager = paramLocationManagerProxy;
    }

    @Override
    public final void onStatusChanged(String paramString, int paramInt,
            Bundle paramBundle) {
    }

    @Override
    public final void onProviderEnabled(String paramString) {
    }

    @Override
    public final void onProviderDisabled(String paramString) {
    }

    @Override
    public final void onLocationChanged(AMapLocation paramAMapLocation) {
        // Error code 0 is a successful fix; the city work is posted to the main handler.
        if (paramAMapLocation != null
                && paramAMapLocation.getAMapException().getErrorCode() == 0) {
            Runnable brunnable = new GuideCityPostTask(this,
                    paramAMapLocation);
            FanrApp.getInstance().getMainHandler().post(brunnable);
        } else {
            // With no usable fix the school list still opens, with city code "-1".
            CityItem localCityItem = new CityItem();
            localCityItem.setCode("-1");
            this.activity.openSchoolList(localCityItem);
        }
        // Updates are removed and the proxy destroyed after the first callback, success or not.
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.destroy();
        }
    }

    @Override
    @Deprecated
    public final void onLocationChanged(Location paramLocation) {
    }
}
