/*
 * Turns the guide page's location result into a city choice. A fix with error code 0 goes to
 * GuideCityPostTask on the main handler. A null fix or any other error opens the school list right
 * away with a CityItem whose code is "-1". In both cases updates are then removed and the location
 * proxy destroyed, so the listener stops after one result.
 */
package com.soltebex.xiawan.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;

final class GuideLocationListener implements AMapLocationListener {
    final GuidePageActivity activity;
    final LocationManagerProxy locationManager;

    GuideLocationListener(GuidePageActivity activity,
            LocationManagerProxy locationManager) {
        this.activity = activity;
        this.locationManager = locationManager;
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {
            FanrApp.getInstance().getMainHandler().post(new GuideCityPostTask(this,
                    location));
        } else {
            CityItem cityItem = new CityItem();
            // The failure item carries only this code; city name and pinyin stay unset.
            cityItem.setCode("-1");
            // Unlike the success path, this call runs on the callback's own thread and is not
            // posted.
            this.activity.openSchoolList(cityItem);
        }
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.destroy();
        }
    }

    /**
     * The platform Location overload does nothing; only the AMapLocation overload is acted on.
     */
    @Override
    @Deprecated
    public final void onLocationChanged(Location location) {
    }
}
