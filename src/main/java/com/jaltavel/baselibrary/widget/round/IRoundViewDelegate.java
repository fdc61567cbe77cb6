/*
 * Setters for a background colour, an outline colour and a corner radius.
 */
package com.jaltavel.baselibrary.widget.round;

public interface IRoundViewDelegate {
    void setBackgroundColor(int color);

    void setStrokeColor(int color);

    void setCornerRadius(int radius);
}
