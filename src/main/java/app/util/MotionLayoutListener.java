package app.util;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * No-op implementation of MotionLayout.TransitionListener, so subclasses override only the callbacks they need.
 */
public abstract class MotionLayoutListener implements MotionLayout.TransitionListener {

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startState, int endState, float progress) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int state, boolean top, float progress) {
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int layout, int positionInfo) {
    }
}
