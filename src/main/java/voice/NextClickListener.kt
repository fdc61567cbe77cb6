package voice

/** A voice card asks to be replaced by the next one. */
interface NextClickListener {
    fun onNextClick(position: Int)
}
