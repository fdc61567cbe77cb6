/*
 * Gives every item the same right and bottom spacing only.
 */
package com.jaltavel.baselibrary.view

class ItemDivider(horizontalSpacing: Int = 0, verticalSpacing: Int = 0) :
    SpacingDecoration(right = horizontalSpacing, bottom = verticalSpacing)
