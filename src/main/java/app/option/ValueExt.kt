package app.option

/** [whenTrue] when this is true, else [whenFalse]. */
fun <T> Boolean.ifElse(whenTrue: T, whenFalse: T): T = if (this) whenTrue else whenFalse

/** The text of a nullable value; null gives "". */
fun Any?.toText(): String = this?.toString() ?: ""

/** This colour resource as a colour value. */
fun Int.vColor(): Int = ViewUtils.getColor(this)

/** An IM user id (the user id as text) as the user id; 0 when it is not a number. */
fun toUserId(imUserId: String?): Long = imUserId?.trim()?.toLongOrNull() ?: 0L
