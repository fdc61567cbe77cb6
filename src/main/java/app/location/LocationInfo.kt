package app.location

/** One location fix with the place names found for it (empty when none could be looked up). */
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val city: String = "",
    val province: String = "",
    val address: String = "",
    val district: String = ""
)
