package chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import app.option.ViewUtils
import app.option.postOnIo
import java.util.regex.Pattern
import kotlin.math.max
import zyxd.fish.chat.R

/**
 * 表情 ImageSpan 生成：
 * - 解析 Asset(emoji/xxx.webp) → Bitmap（inDensity=480）
 * - 缩放到传入尺寸 1.3 倍的 ImageSpan
 * - 对外提供 [createEmojiSpannable] 和两个 icon 映射方法
 */
object EmojiSpans {
    /** 根据 emoji token（如 `[笑]`）构造 `emoji/[笑].webp` 的 Asset 路径。 */
    private fun emojiAssetPath(token: String) = "emoji/$token.webp"

    /**
     * A token is either a bracketed run of CJK or word characters, one surrogate-pair emoji in the
     * listed ranges, or one symbol in U+2600–U+27FF. The whole match is the cache key.
     */
    private val EMOJI_PATTERN = Pattern.compile(
        "\\[([一-龥\\w])+\\]" +
            "|[\\ud83c\\udc00-\\ud83c\\udfff]" +
            "|[\\ud83d\\udc00-\\ud83d\\udfff]" +
            "|[\\u2600-\\u27ff]"
    )

    private var emojiFilters: Array<String>? = null
    /**
     * Keyed by the raw strings from R.array.emoji_filter, so a token becomes an image only when it
     * equals an entry exactly.
     */
    private val bitmapCache = HashMap<String, Bitmap>()

    /** 把 token Bitmap 缩放到 1.3 倍基准字号，装入 ImageSpan 并定位。 */
    private fun createImageSpan(bitmap: Bitmap, baseTextSizePx: Int): ImageSpan {
        // Integer math truncates: a size of 20 gives 26, and 15 gives 19.
        val scaledSize = scaleSize(baseTextSizePx)
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true)
        val drawable = BitmapDrawable(ViewUtils.getContext().resources, scaledBitmap).apply {
            // ImageSpan draws nothing without bounds. max turns an unknown intrinsic size of -1
            // into 0.
            setBounds(
                0,
                0,
                max(intrinsicWidth, 0),
                max(intrinsicHeight, 0)
            )
        }
        return ImageSpan(drawable)
    }

    /** 按 1.3 倍缩放。 */
    private fun scaleSize(size: Int) = size * 13 / 10

    /** 从缓存取 token 对应的 Bitmap，缓存由 [loadEmojiFilters] 填充。 */
    private fun getCachedBitmap(token: String): Bitmap? =
        bitmapCache[token]

    /** 以 480dpi 源密度解码 Asset Bitmap。失败返回 null 交给上层跳过。 */
    private fun decodeEmojiBitmap(path: String): Bitmap? {
        return try {
            val resources = ViewUtils.getContext().resources
            val options = BitmapFactory.Options().apply {
                // The asset is treated as 480dpi and rescaled to the device density. A 96px file
                // decodes to 64px on a 320dpi screen.
                inDensity = 480
                inScreenDensity = resources.displayMetrics.densityDpi
                inTargetDensity = resources.displayMetrics.densityDpi
            }
            val ins = ViewUtils.getContext().assets.open(path)
            val size = ViewUtils.dp(32)
            // This rect is the outPadding argument, so it does not limit the decoded size.
            val rect = Rect(0, 0, size, size)
            BitmapFactory.decodeStream(ins, rect, options)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 构造一个 SpannableString，正则扫描文本里所有 emoji/[表情] token，
     * 命中且缓存中有对应 Bitmap 就替换为 ImageSpan，否则保留原文字。
     */
    fun createEmojiSpannable(text: String, baseTextSizePx: Int): Spannable {
        val matcher = EMOJI_PATTERN.matcher(text)
        val spannable = SpannableString(text)
        while (matcher.find()) {
            val token = matcher.group()
            // Tokens not in the cache stay as plain text. This includes every token until the
            // posted warm-up has run.
            getCachedBitmap(token)?.let { bitmap ->
                val start = matcher.start()
                spannable.setSpan(
                    createImageSpan(bitmap, baseTextSizePx),
                    start,
                    start + token.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    /** 6 种骰子换贴位：1-6 点对位；超出/负数都降级到第 1 张图。 */
    fun getDiceIcon(diceIndex: Int): Int = when (diceIndex) {
        // 0, 7 and negative values all fall back to face 1.
        1 -> R.mipmap.comyuai_chat_ic_family_dice_1
        2 -> R.mipmap.comyuai_chat_ic_family_dice_2
        3 -> R.mipmap.comyuai_chat_ic_family_dice_3
        4 -> R.mipmap.comyuai_chat_ic_family_dice_4
        5 -> R.mipmap.comyuai_chat_ic_family_dice_5
        6 -> R.mipmap.comyuai_chat_ic_family_dice_6
        else -> R.mipmap.comyuai_chat_ic_family_dice_1
    }

    /** 3 种猜拳图标。 */
    fun getFingerGuessingIcon(diceIndex: Int): Int = when (diceIndex) {
        1 -> R.mipmap.comyuai_chat_ic_family_finger_guessing_1
        2 -> R.mipmap.comyuai_chat_ic_family_finger_guessing_2
        3 -> R.mipmap.comyuai_chat_ic_family_finger_guessing_3
        else -> R.mipmap.comyuai_chat_ic_family_finger_guessing_1
    }

    /** 首次取值：数组空则重新加载并预热缓存，否则直接返回。 */
    fun fetchEmojiFilters(): Array<String>? {
        // A null or empty array triggers a reload. If the resource is empty, every call reloads
        // and posts again.
        if (emojiFilters.isNullOrEmpty()) {
            loadEmojiFilters()
        }
        return emojiFilters
    }

    /** 从 R.array.emoji_filter 读 token 清单，然后通过 postOnIo 预热 Bitmap 缓存。 */
    fun loadEmojiFilters() {
        // The filter list is set at once, but the bitmaps only appear after the posted block runs
        // on an IO thread.
        emojiFilters = ViewUtils.getContext().resources.getStringArray(R.array.emoji_filter)
        // 预热所有 emoji bitmap 缓存。
        postOnIo {
            emojiFilters?.forEach { key ->
                decodeEmojiBitmap(emojiAssetPath(key))?.let { bitmapCache[key] = it }
            }
        }
    }
}
