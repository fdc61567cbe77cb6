/*
 * Builds a GradientDrawable background for its view from a fill colour or left-to-right gradient,
 * a stroke and corner radii. These are taken first from RoundView attributes and then from
 * setters. Each setter stores its value and calls apply, which creates a new drawable and sets it
 * as the background. The owning views call refresh after construction and on layout changes.
 */
package com.jaltavel.baselibrary.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltavel.baselibrary.R;

public class RoundDelegate implements IRoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int[] gradientColors;
    private int strokeColor;
    private float strokeWidth;
    private float cornerRadius;
    private float[] radii;
    private boolean radiusHalfHeight;
    /**
     * Set once a fill, gradient or stroke exists, or once apply has run. While it is false,
     * refresh does nothing and the view keeps its own background.
     */
    private boolean used;

    public RoundDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokeWidth = ta.getDimension(R.styleable.RoundView_rv_strokeWidth, 0f);
        cornerRadius = ta.getDimension(R.styleable.RoundView_rv_cornerRadius, 0f);
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        int start = ta.getColor(R.styleable.RoundView_rv_startColor, 0);
        int end = ta.getColor(R.styleable.RoundView_rv_endColor, 0);
        ta.recycle();
        if (start != 0 || end != 0) gradientColors = new int[]{start, end};
        used = backgroundColor != 0 || gradientColors != null || strokeWidth > 0;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // apply prefers a gradient, so a solid colour must clear it.
        gradientColors = null;
        apply();
    }

    public void setSolidColor(int color) {
        setBackgroundColor(color);
    }

    public void setFillColor(int color) {
        setBackgroundColor(color);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        apply();
    }

    public void setBackgroundColors(int[] colors) {
        setGradientColors(colors);
    }

    public void setBackgroundGradient(int startColor, int endColor) {
        setGradientColors(new int[]{startColor, endColor});
    }

    @Override
    public void setStrokeColor(int color) {
        strokeColor = color;
        apply();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        apply();
    }

    @Override
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // apply checks per-corner radii first and the half-height flag next, so both are reset for
        // the single radius to take effect.
        radii = null;
        radiusHalfHeight = false;
        apply();
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner needs an x and a y radius, in top-left, top-right, bottom-right, bottom-left
        // order.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        radiusHalfHeight = false;
        apply();
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = view.getResources().getDisplayMetrics().density;
        // dp to px, truncated: with density 2.75, 5 dp gives 13 px.
        setCornerRadius((int) (topLeft * density), (int) (topRight * density), (int) (bottomRight * density), (int) (bottomLeft * density));
    }

    public void setStyle(int radiusDp) {
        setCornerRadius((int) (radiusDp * view.getResources().getDisplayMetrics().density));
    }

    public void refresh() {
        if (used) apply();
    }

    public void apply() {
        used = true;
        GradientDrawable drawable = new GradientDrawable();
        if (gradientColors != null && gradientColors.length > 1) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else {
            // A one-colour array is used as a plain fill; with no gradient, or an empty array,
            // backgroundColor fills.
            drawable.setColor(gradientColors != null && gradientColors.length == 1 ? gradientColors[0] : backgroundColor);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            // Half the height makes round ends. Before the first layout the height is 0, so the
            // corners stay square until the onLayout refresh.
            drawable.setCornerRadius(radiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        }
        // Width is cut to whole pixels; a width of 0 draws no outline whatever the stroke colour.
        if (strokeWidth > 0) drawable.setStroke((int) strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
