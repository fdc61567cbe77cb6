package app.util

/** Keeps the session cookies a login answer sets, under its url and its host (HeaderInterceptor reads them by host). */
object CookieStore {
    @JvmStatic
    fun parseCookies(cookies: List<String>): String =
        cookies.map { it.substringBefore(';').trim() }.filter { it.isNotEmpty() }.joinToString("; ")

    @JvmStatic
    fun saveCookies(url: String, domain: String, cookies: String) {
        var byUrl by PreferenceDelegate(url, "")
        byUrl = cookies
        var byDomain by PreferenceDelegate(domain, "")
        byDomain = cookies
    }
}
