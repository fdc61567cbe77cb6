package event

/** Posted when the user gives up the first-recharge offer in its retention dialog. */
class RechargeAbandonEvent
