/*
 * Logs whether a location upload failed or succeeded after the base adapter's handling. It is
 * built with the no-argument super constructor, so no other callback receives the result.
 */
package app.api;

import app.util.LogUtil;

class LocationUploadCallback extends CallbackAdapter {
    final MyLocationReporter reporter;

    @Override
    public void onFail(String data, int code, int msg) {
        super.onFail(data, code, msg);
        LogUtil.print("MyLocationManager_上传地理位置信息 失败：" + code + "_" + data);
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int type) {
        super.onSuccess(data, msg, code, type);
        LogUtil.print("MyLocationManager_上传地理位置信息 成功");
    }

    LocationUploadCallback(MyLocationReporter reporter) {
        this.reporter = reporter;
    }
}
