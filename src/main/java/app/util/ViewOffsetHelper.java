/*
 * Keeps a view shifted by chosen top and left offsets relative to where it sat at its last layout.
 * captureLayout records that position, and onViewLayout must run after each layout pass because
 * layout puts the view back. The setters store a new offset and reapply both offsets at once,
 * returning true only when the value changed and that axis is enabled.
 */
package app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;
    private boolean verticalOffsetEnabled = true;
    private boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // Moves the view by the gap between the wanted offset and its current displacement, so
        // repeated calls have no effect. Example: layoutTop 100, top now 110, offsetTop 25 gives a
        // shift of 15 and ends at 125.
        ViewCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.offsetLeft - (this.view.getLeft() - this.layoutLeft));
    }

    public void captureLayout(boolean applyNow) {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
        if (applyNow) {
            applyOffsets();
        }

    }

    public boolean setOffsetLeft(int offset) {
        if (this.horizontalOffsetEnabled && this.offsetLeft != offset) {
            this.offsetLeft = offset;
            applyOffsets();
            return true;
        } else {
            return false;
        }
    }

    public boolean setOffsetTop(int offset) {
        if (this.verticalOffsetEnabled && this.offsetTop != offset) {
            this.offsetTop = offset;
            applyOffsets();
            return true;
        } else {
            return false;
        }
    }

    public int getOffsetLeft() {
        return this.offsetLeft;
    }

    public int getOffsetTop() {
        return this.offsetTop;
    }

    public void onViewLayout() {
        captureLayout(true);
    }
}
