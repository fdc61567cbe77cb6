// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no Maven Central package serves.
package com.opensource.svgaplayer;

/** An animation with no frames: the stand-in parser reads no SVGA content. */
public class SVGAVideoEntity {
    public int getFPS() {
        return 20;
    }

    public int getFrames() {
        return 0;
    }
}
