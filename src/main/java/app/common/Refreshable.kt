package app.common

/** A page that can reload its content on request. */
interface Refreshable {
    fun refresh()
}

/** A cursor-paged list page; refresh starts again from the first page. */
interface CursorRefresher : Refreshable
