package tracker;

/** When tracked events are uploaded. */
public enum UploadStrategy {
    REAL_TIME(1), NEXT_KNOWN_MINUTER(2);

    private final int value;

    UploadStrategy(int value) { this.value = value; }

    public int getValue() { return value; }
}
