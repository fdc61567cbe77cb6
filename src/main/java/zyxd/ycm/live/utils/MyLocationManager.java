/*
 * Reads the device's last known position and returns it as a two-element array, longitude first
 * and then latitude. The singleton keeps the last coordinates it obtained in fields, so every
 * early return from get() yields the previous result (0.0, 0.0 before any success) instead of
 * failing. get() needs an application context, at least one location permission, the location
 * service and an enabled GPS provider. Only then does it ask getLastKnownLocation for the most
 * accurate cached fix across the enabled providers. hasPermission() reports whether fine or coarse
 * location, or both, is granted.
 */
package zyxd.ycm.live.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.util.ContextHolder;
import app.util.LogUtil;

public class MyLocationManager {
    private final String TAG = "MyLocationManager_";
    /**
     * Created on the first getInstance() call and then reused for the life of the process.
     */
    private static MyLocationManager ourInstance;

    public static MyLocationManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyLocationManager.class) {
                ourInstance = new MyLocationManager();
            }
        }
        return ourInstance;
    }

    private MyLocationManager() {
    }

    /**
     * These hold the last fix that get() read successfully, and they are what get() returns
     * whenever a lookup step fails.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    // 在所有可用的位置提供者中取精度最高的最近位置
    private Location getLastKnownLocation(LocationManager mLocationManager) {
        // getProviders(true) lists only enabled providers, so an empty list or providers with no
        // cached fix make this method return null.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null) {
                bestLocation = l;
                continue;
            }
            // A smaller getAccuracy() is a tighter radius, so an 8 m fix replaces a 30 m one. On a
            // tie the provider that came earlier is kept.
            if (l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @SuppressLint("MissingPermission")
    public double[] get() {
        // Index 0 is longitude and index 1 is latitude. The array is seeded from the fields so
        // that every early return hands back the previous fix.
        double jwd[] = {longitude, latitude};
        Context application = ContextHolder.companion.getApplication2();
        if (application == null) {
            // app未初始化
            LogUtil.print(TAG + "application == null");
            return jwd;
        }
        int f = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION);
        int c = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The method continues when either permission is granted, and returns only when both are
        // denied.
        if (c != PackageManager.PERMISSION_GRANTED && f != PackageManager.PERMISSION_GRANTED) {
            // 精确与大致定位权限均未获取
            LogUtil.print(TAG + "NO PERMISSION");
            return jwd;
        }
        try {
            LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                // 获取不到定位服务
                LogUtil.print(TAG + "manager == null");
                return jwd;
            }
            // The GPS provider must be enabled even though the fix itself may come from any
            // enabled provider, such as network.
            boolean gpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                // gps未开启
                LogUtil.print(TAG + "NO PROVIDER");
                return jwd;
            }
            Location location = getLastKnownLocation(manager);
            if (location == null) {
                // 获取不到位置信息
                LogUtil.print(TAG + "location == null");
                return jwd;
            }
            // The fields are updated before the array so that later failed calls return this fix.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // 保存数据数组
            jwd[0] = longitude;
            jwd[1] = latitude;
            LogUtil.print(TAG + longitude + "_" + latitude);
            return jwd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and it returns the previous coordinates.
        return jwd;
    }

    public boolean hasPermission() {
        // t counts the denied permissions. For example, fine denied and coarse granted gives t = 1
        // and returns true; only both denied gives t = 2 and false.
        int t = 0;
        int f = ContextCompat.checkSelfPermission(ContextHolder.companion.getContext2(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (f != PackageManager.PERMISSION_GRANTED) {
            // 未获取ACCESS_FINE_LOCATION权限
            LogUtil.log(TAG + "NO PERMISSION 1");
            t = 1;
        }
        int c = ContextCompat.checkSelfPermission(ContextHolder.companion.getContext2(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (c != PackageManager.PERMISSION_GRANTED) {
            // 未获取ACCESS_COARSE_LOCATION权限
            LogUtil.log(TAG + "NO PERMISSION 2");
            t++;
        }
        return t != 2;
    }
}
