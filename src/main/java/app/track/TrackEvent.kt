package app.track

/** Event names of the registration and sign-in funnels; the key is the name sent. */
enum class TrackEvent {
    click_WechatBT_inLoginPage, click_checkbox_Register, click_sjhdl_Register,
    click_InvitationCode_InNicknamePage, click_GetBT_DetentionBox_InNicknamePage, click_QuitBT_DetentionBox_InNicknamePage,
    click_WaitBT_DetentionBox_InGenderPage, click_QuitBT_DetentionBox_InGenderPage,
    click_JumpOverBT_InAvatarPage, click_NextStepBT_InAvatarPage, click_UploadAvatar_InAvatarPage,
    pop_SignIn, pop_Award_SignIn, click_closeBT_Award_SignIn, click_BT_Award_SignIn;

    val key: String get() = name
    val value: String get() = name
    val eventName: String get() = name
}
