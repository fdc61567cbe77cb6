package app.logsupport;

/** The named logger that log events are recorded for. */
public class LogContext {
    private final String name;

    public LogContext(String name) { this.name = name; }

    public String getName() { return name; }
}
