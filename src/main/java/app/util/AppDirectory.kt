/*
 * Hands out folders named by DirType inside the app's internal files directory, creating each on
 * first request. The base path is read from getContext() once, when getInstance first builds the
 * lazily held single instance.
 */
package app.util

import app.option.getContext
import java.io.File

class AppDirectory {
    private var basePath: String = ""

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

    init {
        basePath = getContext().filesDir.absolutePath
    }

    fun getPath(dirEnum: DirType): String {
         return getPathFile(dirEnum).path
    }

    fun getPathFile(dirEnum: DirType): File {
        val file = File(basePath, dirEnum.getPath2())
        if (!file.exists()){
            // mkdir creates only the last folder level, and its result is ignored, so the File is
            // returned even when creation did not happen.
            file.mkdir()
        }
        return file
    }

    enum class DirType(private val path: String) {
        images("appimages"),
        gift("gift"),
        audio("audio"),
        videos("videos"),
        files("files"),
        error("error"),
        cache("cache");

        fun getPath2():String = path
    }

    private object SingletonHolder {
        val instance = AppDirectory()
    }
}
