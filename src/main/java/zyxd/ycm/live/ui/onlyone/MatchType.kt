package zyxd.ycm.live.ui.onlyone

/** The "only one" match games, by the server's type code (also the tab config codes). */
enum class MatchType(val code: Int) {
    Cohabitation(1),
    YourMatches(2),
    MostCompatible(3),
    NearbyTa(4)
}
