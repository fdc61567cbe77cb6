package app.logging;

/** A tag a log call may carry. */
public interface LogMarker {
    String getName();
}
