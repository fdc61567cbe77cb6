package tracker;

/** Settings of the local event tracker. */
public class TrackerConfig {
    private int uploadMode = UploadStrategy.REAL_TIME.getValue();

    public TrackerConfig setUploadStrategy(int mode) {
        uploadMode = mode;
        return this;
    }

    public int getUploadMode() { return uploadMode; }
}
