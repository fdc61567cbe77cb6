// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no Maven Central package serves.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
