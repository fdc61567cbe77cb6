package app.option

/** [whenTrue] when this is true, else [whenFalse]. */
fun <T> Boolean.ifElse(whenTrue: T, whenFalse: T): T = if (this) whenTrue else whenFalse

/** The text of a nullable value; null gives "". */
fun Any?.toText(): String = this?.toString() ?: ""

/** This colour resource as a colour value. */
fun Int.vColor(): Int = ViewUtils.getColor(this)
