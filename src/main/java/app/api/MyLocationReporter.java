/*
 * Starts location updates and, on the first fix with nonzero latitude and longitude, stops them
 * and uploads the position with the current user id and address parts. A fix with either
 * coordinate exactly 0 is ignored and updates continue.
 */
package app.api;

import com.jaltavel.baselibrary.bean.MapLocationReq;

import app.net.LocationClient;

import app.util.LogUtil;
import app.util.UserSession;

import app.location.LocationInfo;

/**
 * @Describe 上传自己定位地址
 */
public class MyLocationReporter {

    private final LocationClient locationClient = new LocationClient();

    public void start() {
        LogUtil.print("MyLocationManager_上传地理位置信息 startLocation");
        locationClient.start();
        locationClient.setListener(this::reportLocation);
    }

    public void stop() {
        locationClient.stop();
    }

    private void reportLocation(LocationInfo locationInfo) {
        double la = locationInfo.getLatitude();
        double lo = locationInfo.getLongitude();
        // The user id is read when the fix arrives, not when start is called.
        long userId = UserSession.instance.getUserId();
        String city = locationInfo.getCity();
        String province = locationInfo.getProvince();
        String address = locationInfo.getAddress();
        String district = locationInfo.getDistrict();
        if (la != 0 && lo != 0) {
            locationClient.stop();
            // MapLocationReq takes longitude before latitude.
            ApiRequests.uploadLocation2(new MapLocationReq(userId, lo, la, city, province, address, district), new LocationUploadCallback(this));
        }
    }
}
