// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no Maven Central package serves.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
