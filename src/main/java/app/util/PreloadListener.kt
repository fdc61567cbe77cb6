package app.util

/**
 * A list adapter reached the rows near its end: time to load the next page.
 */
interface PreloadListener {
    fun onPreload()
}
