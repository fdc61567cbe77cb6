package app.bootstrap

/** Keeps the one FateDialog the home page reuses. */
class DailyFateDialogManager private constructor() {
    private var dialog: FateDialog? = null

    fun getDialog(): FateDialog? = dialog

    fun setDialog(dialog: FateDialog?) {
        this.dialog = dialog
    }

    companion object {
        private val instance = DailyFateDialogManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
