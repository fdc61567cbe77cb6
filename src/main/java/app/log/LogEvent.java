/*
 * Mutable record of one log call, holding level, logger name, context, thread name, message,
 * arguments, timestamp and throwable. Fields are package-private, so code in app.log reads them
 * directly; only the context has a getter here.
 */
package app.log;

import app.logsupport.LogContext;

public class LogEvent implements LogEventView {
    LogLevel level;
    String loggerName;
    LogContext context;
    String threadName;
    String message;
    /**
     * May be null, since QueuedLogger leaves it null for calls without arguments.
     */
    Object[] args;
    long timestamp;
    Throwable throwable;

    public LogContext getContext() {
        return context;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setContext(LogContext context) {
        this.context = context;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
