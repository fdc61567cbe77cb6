/*
 * Exposes the RoundDelegate that builds a view's background.
 */
package com.jaltavel.baselibrary.widget.round;

public interface CustomLayoutView {
    RoundDelegate getDelegate();
}
