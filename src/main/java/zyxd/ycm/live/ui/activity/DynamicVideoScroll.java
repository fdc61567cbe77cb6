/*
 * Hooks two listeners onto one RecyclerView so the adapter's video playback follows the list.
 * Scroll-state changes can resume playback, and each row view that detaches from the window is
 * handed back to the adapter.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.MultiItemVideoAdapter;

/** Keeps a dynamics list's videos in step with scrolling: dragging resumes, a row leaving the screen releases its player. */
class DynamicVideoScroll {
    /**
     * Nothing here removes the listeners. Calling attach twice on the same view adds a second
     * pair, and every event then reaches the adapter twice.
     */
    static void attach(RecyclerView recyclerView, MultiItemVideoAdapter adapter) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the start of a drag triggers a resume; the settling and idle states pass
                // through untouched.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) adapter.resumeVideo();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Release is keyed by the detached row view itself, and RecyclerView may later
                // rebind that view to another item.
                adapter.releaseView(view);
            }
        });
    }
}
