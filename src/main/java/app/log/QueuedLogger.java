/*
 * A Logger that records each call as a LogEvent stamped with the time, thread name, level, context
 * and logger name. It appends the event to the queue given at construction; nothing is formatted
 * or written out here.
 */
package app.log;

import app.logging.Logger;
import app.logging.LogMarker;
import app.logsupport.LogContext;

import java.util.Queue;

public class QueuedLogger implements Logger {
    LogContext context;
    String name;
    Queue<LogEvent> events;

    /**
     * context must be non-null, since its name is read here and fixed as the logger name.
     */
    public QueuedLogger(LogContext context,Queue<LogEvent> events) {
        this.context = context;
        name = context.getName();
        this.events=events;
    }

    private void addEvent(LogLevel lv, LogMarker ma, String msg, Object[] objs, Throwable th) {
        final LogEvent le = new LogEvent();

        le.setTimestamp(System.currentTimeMillis());
        le.setLevel(lv);
        le.setContext(context);
        le.setLoggerName(name);
        le.setMessage(msg);
        le.setArgs(objs);
        le.setThrowable(th);
        le.setThreadName(Thread.currentThread().getName());

        // The caller owns and drains the queue, and a capacity-bounded queue that is full makes
        // add throw.
        events.add(le);
    }

    private void log(LogLevel lv, String msg, Object[] objs, Throwable th) {
        addEvent(lv, null, msg, objs, th);
    }

    @Override
    public void error(String msg) {
        log(LogLevel.ERROR, msg, null, null);
    }

    @Override
    public void warn(String msg, Object arg0, Object arg1) {
        // Arguments are stored as an array in call order, unformatted.
        log(LogLevel.WARN, msg, new Object[]{arg0, arg1}, null);
    }

    @Override
    public void warn(String msg, Object obj) {
        log(LogLevel.WARN, msg, new Object[]{obj}, null);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(LogLevel.ERROR, msg, null, t);
    }

    @Override
    public void trace(String msg) {
        log(LogLevel.TRACE, msg, null, null);
    }

    @Override
    public void info(String msg) {
        log(LogLevel.INFO, msg, null, null);
    }

    @Override
    public void warn(String msg) {
        log(LogLevel.WARN, msg, null, null);
    }
}
