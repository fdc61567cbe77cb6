/*
 * Groups file helpers: turning a path into a File and deleting it, reading a text asset, and
 * writing Base64 data to a timestamped file away from the main thread. deleteFile goes through
 * toFile and deleteIfExists, so a blank path returns false before the file system is touched.
 * saveBase64ToFile returns at once and hands over the written File through its callback from the
 * IO block.
 */
package app.util

import android.content.Context
import android.util.Base64
import app.option.postOnIo
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils {
    /**
     * Exposes the object to Java callers as a static field.
     */
    @JvmField val instance = this

    /**
     * Shared formatter; its shown use runs only inside the block posted to the IO thread. Minute
     * resolution gives 12 digits, so two saves in the same minute with the same suffix target the
     * same file.
     */
    private val timestampFormat = SimpleDateFormat(
        "yyyyMMddHHmm",
        Locale.SIMPLIFIED_CHINESE
    )

    /** 字符串为 null 或只含空白字符时返回 true */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        // An empty string runs the loop zero times and so counts as blank.
        for (i in 0 until s.length) {
            if (!Character.isWhitespace(s[i])) return false
        }
        return true
    }

    fun deleteFile(srcFilePath: String): Boolean {
        return deleteIfExists(toFile(srcFilePath))
    }

    /**
     * 若文件存在且为普通文件，则删除；文件不存在时也返回 true。
     */
    fun deleteIfExists(file: File?): Boolean {
        if (file == null) return false
        // A missing file returns true; an existing directory returns false because isFile fails,
        // and a failed delete also returns false.
        return !file.exists() || (file.isFile && file.delete())
    }

    fun toFile(filePath: String): File? {
        return if (isSpace(filePath)) null else File(filePath)
    }
    /*=========================== 读文件 ===========================*/
    /** 读取 assets/<fileName> 并返回完整文本，失败返回空串 */
    fun readAssetText(context: Context, fileName: String): String = try {
        val inputStream = context.assets.open(fileName)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        while (true) {
            val line = reader.readLine() ?: break
            // Lines are appended without separators, so the returned text has the asset's line
            // breaks removed.
            sb.append(line)
        }
        reader.close()
        sb.toString()
    } catch (e: Exception) {
        // Any failure, such as a missing asset, is printed and gives an empty string.
        e.printStackTrace()
        ""
    }

    fun saveBase64ToFile(base64: String, suffix: String, callback: ((File) -> Unit)) {
        postOnIo {
            try {
                // 1. 解码 Base64
                val imageBytes = Base64.decode(base64, Base64.DEFAULT)

                // 2. 获取应用的内部存储目录
                val currentActivity = ActivityUtils.findCurrentActivity()
                val filesDir = "${currentActivity?.filesDir?.absolutePath}/zyxd/files"

                //3. 判断文件夹是否已存在
                val file = File(filesDir)
                if (!file.exists()) file.mkdirs()

                //4. 文件存储路径和文件名
                val fileName = filesDir + "/" +
                        CommonUtil.formatDate(System.currentTimeMillis(), timestampFormat) + suffix
                // The name is the 12-digit minute stamp followed directly by the suffix, so the
                // suffix must carry its own dot, e.g. ".png".
                val outputFile = File(fileName)

                //5. 将 Base64 解码后的数据写入文件
                FileOutputStream(outputFile).use { outputStream ->
                    outputStream.write(imageBytes)
                    // The callback runs on the IO thread after the flush, while the stream is
                    // still open inside use.
                    outputStream.flush()

                    // 6. 回调输出文件
                    callback.invoke(outputFile)
                }

            } catch (e: Exception) {
                // Bad Base64 input or a write error is only printed, and in that case the callback
                // is never invoked.
                e.printStackTrace()
            }
        }

    }

}
