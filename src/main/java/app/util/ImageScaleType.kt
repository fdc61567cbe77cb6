/*
 * Corner modes for ImageOptionsFactory: ALL rounds every corner, and the other two round only the
 * top ones.
 */
package app.util

enum class ImageScaleType {
    ALL,
    TOP,
    TOP_HOME_ICON
}
