package event

/** A pay order ended unpaid (cancelled) and was reported; [orderId] names it. */
class OrderPaidEvent(val orderId: String? = null)
