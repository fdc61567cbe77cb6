package event

/** Posted after WeChat authorisation so the income page refreshes its WeChat info. */
class WxAuthEvent
