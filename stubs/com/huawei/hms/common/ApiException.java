// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), not on Maven Central: HMS is absent here, so calls fail.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
