package app.topic

/**
 * Where a menu row sits in its group of neighbours with the same groupId, which decides the
 * corners it rounds.
 */
enum class CornerType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
