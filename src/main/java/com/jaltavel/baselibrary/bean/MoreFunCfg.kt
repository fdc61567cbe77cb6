package com.jaltavel.baselibrary.bean

/** One entry of the chat page's "more" panel, as moreFunctionConfig returns it. */
typealias MoreFunCfg = MoreFunctionConfig
