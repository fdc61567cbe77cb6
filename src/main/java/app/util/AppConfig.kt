package app.util

object AppConfig {
    @JvmField
    var interacted: Boolean = false
}
