// Stand-in for Tencent Mars xlog (native log appender): there is no appender to close.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void appenderClose() {
    }
}
