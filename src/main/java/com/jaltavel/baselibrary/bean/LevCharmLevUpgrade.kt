package com.jaltavel.baselibrary.bean

/** IM custom message "LevCharmLevUpgrade": the wealth (type 0) or charm level rose to [LevCharmLevUpgradeBody.lev]. */
data class LevCharmLevUpgrade(var body: LevCharmLevUpgradeBody? = null)

data class LevCharmLevUpgradeBody(var type: Int = 0, var lev: Int = 0)
