package config

import app.util.MmkvStore
import app.util.UserSession

/** Switches for optional family-chat features. */
object FeatureConfig {
    /** The family guide shows until it has been marked shown for this user. */
    @JvmStatic fun isFamilyGuideEnabled(): Boolean =
        !MmkvStore.getBoolean("key_family_guide_shown_" + UserSession.getUserId(), false)
}
