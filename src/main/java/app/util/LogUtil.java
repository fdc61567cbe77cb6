/*
 * Formats any number of values into one logcat line through android.util.Log. Every public method
 * ends in out at a fixed priority: most use the "LogUtil" tag, while the tag-style ones go through
 * tagged, which uses the first argument as the tag once two or more are passed. join puts spaces
 * between the values, prints null as "null" and expands a Throwable into its stack trace. Nothing
 * is written while enabled is false or the argument array is null.
 */
package app.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Global switch read on every call; setting it false silences every method here.
     */
    public static boolean enabled = true;

    /**
     * Starts at from so that tagged can skip the argument it used as the tag. Example: log("load",
     * 3, null) gives "load 3 null".
     */
    private static String join(Object[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            if (i > from) sb.append(' ');
            Object a = args[i];
            sb.append(a instanceof Throwable ? Log.getStackTraceString((Throwable) a) : String.valueOf(a));
        }
        return sb.toString();
    }

    private static void out(int level, String tag, Object[] args, int from) {
        if (enabled && args != null) Log.println(level, tag, join(args, from));
    }

    /**
     * Example: logTag("Net", "code", 200) logs "code 200" under tag Net, while logTag("only") logs
     * "only" under LogUtil because one argument can't be both tag and message. A null first
     * argument becomes the tag "null".
     */
    private static void tagged(int level, Object[] args) {
        if (args == null || args.length < 2) out(level, TAG, args, 0);
        else out(level, String.valueOf(args[0]), args, 1);
    }

    /**
     * The plain aliases from here down to logPair differ only in priority: debug, info, verbose,
     * warn or error, as each body passes.
     */
    public static void log(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void debug(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void info(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void d(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void print(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void i(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void logInfo(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void verbose(Object... args) { out(Log.VERBOSE, TAG, args, 0); }

    public static void logDebug(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logCall(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void writeLog(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void trace(Object... args) { out(Log.VERBOSE, TAG, args, 0); }

    public static void error(Object... args) { out(Log.ERROR, TAG, args, 0); }

    public static void printLog(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void warn(Object... args) { out(Log.WARN, TAG, args, 0); }

    public static void e(Object... args) { out(Log.ERROR, TAG, args, 0); }

    public static void logLogic(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logTrace(Object... args) { out(Log.VERBOSE, TAG, args, 0); }

    public static void w(Object... args) { out(Log.WARN, TAG, args, 0); }

    public static void logDetail(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void printMsg(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logFlow(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logError(Object... args) { out(Log.ERROR, TAG, args, 0); }

    public static void logAuth(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void write(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void record(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void printInfo(Object... args) { out(Log.INFO, TAG, args, 0); }

    public static void logResult(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logRequest(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logD(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logAvatar(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    public static void logPair(Object... args) { out(Log.DEBUG, TAG, args, 0); }

    /**
     * From here on each alias takes the tag-first form at debug priority, the form the Kotlin
     * log() helper reaches through logTag.
     */
    public static void logWithTag(Object... args) { tagged(Log.DEBUG, args); }

    public static void logTag(Object... args) { tagged(Log.DEBUG, args); }

    public static void printWithTag(Object... args) { tagged(Log.DEBUG, args); }

    public static void withTag(Object... args) { tagged(Log.DEBUG, args); }

    public static void logTagged(Object... args) { tagged(Log.DEBUG, args); }

    public static void debugWithTag(Object... args) { tagged(Log.DEBUG, args); }

    public static void printTagLog(Object... args) { tagged(Log.DEBUG, args); }

}
