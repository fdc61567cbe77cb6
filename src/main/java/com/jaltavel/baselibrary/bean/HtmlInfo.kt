package com.jaltavel.baselibrary.bean

/** The app's H5 links (getHtmlUrl): help, records, agreements, invitation, logout and the rest. */
data class HtmlInfo(
    var helpCenter: String = "",
    var payRecord: String = "",
    var superUserV2: String = "",
    var personalInfoOfProctol: String? = null,
    var infoSharingOfProctol: String? = null,
    var incomeUrl: String = "",
    var userLevPageUrl: String? = null,
    var inviteH5: String = "",
    var videoConver: String = "",
    var logoutH5: String = "",
    var selfIntraditionExample: String? = null,
    var communityConvention: String? = null,
    var reportUrl: String? = null
)
