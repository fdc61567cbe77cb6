package app.util

/** Plain string settings kept in the app's key-value store (cached JSON, about-page texts). */
object SpUtils {
    @JvmStatic
    fun get(): SpUtils = this

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = KvStore.getInstance().getString(key, def)

    @JvmStatic
    fun putString(key: String, value: String?) = KvStore.getInstance().putString(key, value ?: "")

    /** The operating company shown on the about page. */
    @JvmStatic
    fun getBodyText(): String = getString("about_body_text")

    /** The ICP filing number shown on the about page; empty hides the row. */
    @JvmStatic
    fun getFilingText(): String = getString("about_filing_text")
}
