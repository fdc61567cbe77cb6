// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no Maven Central package serves.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
