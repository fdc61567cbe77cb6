package app.logging;

/** A named logger: the levels the app logs at. */
public interface Logger {
    void trace(String msg);

    void info(String msg);

    void warn(String msg);

    void warn(String msg, Object arg);

    void warn(String msg, Object arg0, Object arg1);

    void error(String msg);

    void error(String msg, Throwable t);
}
