package core

import android.app.Application

/** Holds the application for opening pages by route once App.onCreate has set it up. */
class Router private constructor() {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = Router()

        @JvmStatic
        fun getInstance(): Router = instance
    }
}
