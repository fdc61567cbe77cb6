package app.option

/** The page name sent with tracked events; "unknown" when no page is on top. */
fun pageNameOrDefault(name: String?): String = if (name.isNullOrEmpty()) "unknown" else name
