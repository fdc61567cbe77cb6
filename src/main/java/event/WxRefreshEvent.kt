package event

/** Asks the income page to refresh its WeChat info. */
class WxRefreshEvent
