package app.callback;

import java.util.List;

/** The answer to a permission request: whether all were granted, and which were and were not. */
public interface PermissionCallback {
    void onResult(boolean allGranted, List<String> granted, List<String> denied);
}
