/*
 * Queries the device's external image collection through MediaStore, newest taken first, into one
 * shared in-memory list and hands that list to a PicturesListLoadListener. The list lives as long
 * as this object, and once filled it is returned without a new query, so callers must call
 * clearImages before a load can pick up new photos.
 */
package chat.ui

import android.app.Activity
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import zyxd.fish.chat.data.bean.Image

/**
 * 本地图片扫描器：
 * - 用 MediaStore 扫设备外部存储全部图片（按 DATE_TAKEN 逆序）；
 * - 首次加载后缓存到静态列表，避免重复扫描；
 * - [PicturesListLoadListener] 回调给 UI 层。
 */
object LocalImageLoader {
    /**
     * Passed to listeners as is, so they hold the same mutable list that a later load or
     * clearImages changes.
     */
    private val images = ArrayList<Image>()

    /**
     * 同步扫描，Activity 当作 Context 用 contentResolver。
     * 已缓存时直接回调，跳过扫描。
     */
    fun loadImages(activity: Activity, onPicturesListLoadListener: PicturesListLoadListener) {
        // An empty scan result leaves the list empty, so the next call queries again.
        if (images.isNotEmpty()) {
            onPicturesListLoadListener.onLoaded(images)
            return
        }

        // RELATIVE_PATH exists from API 29; older devices keep the file path in DATA
        val pathColumnName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.ImageColumns.RELATIVE_PATH
        } else {
            MediaStore.Images.ImageColumns.DATA
        }
        val projections = arrayOf(
            MediaStore.Images.Media._ID, // ID
            MediaStore.Images.Media.DISPLAY_NAME, // 文件名
            MediaStore.Images.Media.DATE_TAKEN, // 拍照时间
            MediaStore.Images.Media.SIZE, // 文件大小
            pathColumnName // 相对路径
        )

        val sortOrder = "${MediaStore.Images.Media.DATE_TAKEN} DESC" // 排序规则

        // API 29 起使用外部存储卷的 content uri
        val imageContentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI // 外部存储
        }
        try {
            activity.contentResolver.query(
                imageContentUri,
                projections, null, null,
                sortOrder
            )?.use { cursor ->
                val idColumns = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameColumns =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val dateTakenColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                val pathColumn =
                    cursor.getColumnIndexOrThrow(pathColumnName)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumns)
                    val name = cursor.getString(nameColumns)
                    val size = cursor.getLong(sizeColumn)
                    val path = cursor.getString(pathColumn)
                    val dateTaken =
                        cursor.getLong(dateTakenColumn)

                    // The uri is built on EXTERNAL_CONTENT_URI plus the row id, even when the
                    // query used the volume uri on API 29 and later.
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    // If an exception stops the loop, rows added so far stay in the list and later
                    // calls return them as the cache.
                    images.add(Image(id, name, uri, dateTaken, size, path))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success, failure and a null cursor alike, so the listener is called exactly
            // once, possibly with an empty list.
            onPicturesListLoadListener.onLoaded(images)
        }
    }

    fun clearImages() {
        images.clear()
    }
}
