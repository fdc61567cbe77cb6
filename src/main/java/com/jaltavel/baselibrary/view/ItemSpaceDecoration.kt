/*
 * Fixed offsets for every item, reordered into SpacingDecoration's left, top, right, bottom order.
 */
package com.jaltavel.baselibrary.view

class ItemSpaceDecoration(left: Int, right: Int, top: Int, bottom: Int) : SpacingDecoration(left, top, right, bottom)
