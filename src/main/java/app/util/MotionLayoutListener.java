package app.util;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * No-op implementation of MotionLayout.j_2, so subclasses override only the callbacks they need.
 */
public class MotionLayoutListener implements MotionLayout.j_2 {

    @Override
    public void a(MotionLayout motionLayout, int startState, int endState, float progress) {
    }

    @Override
    public void d(MotionLayout motionLayout, int state, boolean top, float progress) {
    }

    @Override
    public void c(MotionLayout motionLayout, int layout, int positionInfo) {
    }
}
