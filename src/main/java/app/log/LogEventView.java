package app.log;

/** A recorded log call. */
public interface LogEventView {
    app.logsupport.LogContext getContext();
}
