/*
 * Wraps an avatar ImageView and a medal ImageView from an inflated layout and forwards each load
 * call to image-loading functions, picking the loader and its options per method. Init binds both
 * children before it reads an optional XML default drawable, because applying that drawable goes
 * through the avatar view. The two medal methods load the medal URL, then set the medal's
 * visibility from StringUtils.isNotEmptyOrNull on that URL. The other methods leave the medal
 * untouched.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.jaltavel.baselibrary.R
import config.FeatureFlags
import app.option.BitmapCallback
import app.option.StringUtils
import app.option.loadImage
import app.option.loadImageAuto
import app.option.loadImageWithTransform
import app.option.loadThemedImage
import app.option.setVisible
import app.util.AppConfig

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null,defStyleAttr: Int=0) : FrameLayout(context, attrs,defStyleAttr) {

        /**
         * Nullable because findViewById may find nothing. The load calls below accept the nullable
         * view, and the setters use safe calls.
         */
        private var avatarImage: ImageView? = null
        private var medalImage : ImageView? = null

        init {
          // attachToRoot is true, so the inflated children become children of this view and can be
          // found by the findViewById calls that follow.
          LayoutInflater.from(context).inflate( R.layout.comyuai_layout_avatar_view, this, true)
            avatarImage = findViewById(R.id.avatarImage)
            medalImage = findViewById(R.id.medalIv)
        // Set default image if provided in attributes
           val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0)
            // A result of 0 means the attribute was not given, so no default image is set.
            val defaultRes = typedArray.getResourceId(R.styleable.AvatarView_avatar_default_res, 0)
            if (defaultRes != 0) {
                setImageResource(defaultRes)
            }
            typedArray.recycle()
        }

        /**
         * Load avatar image with transformations
         */
        fun loadAvatar(
            url: String?,
            defaultResId: Int = -1,
            usePlaceholder: Boolean = false,
            callback: BitmapCallback? = null
        ) {
            // -1 means "choose from AppConfig". With usePlaceholder the avatar placeholder is used,
            // otherwise the default avatar. Any other id, including 0, is passed through
            // unchanged.
            val finalDefaultRes =
                when (defaultResId) {
                    -1 ->
                        if (usePlaceholder)
                            AppConfig.getAvatarPlaceholderRes()
                        else
                            AppConfig.getDefaultAvatarRes()
                    else -> defaultResId
                }
            // The callback is handed through unchanged. For example, loadAvatar(url) with all
            // defaults uses AppConfig.getDefaultAvatarRes() as the fallback id.
            avatarImage.loadImageWithTransform(
                url = url,
                defaultResId = finalDefaultRes,
                callback = callback
            )
        }

        /**
         * Show a static/animated avatar with optional medal using unified loading.
         */
        fun showAvatarWithMedal(
            avatarUrl: String?,
            medalUrl: String? = null,
            radius: Float = 8f,
            allowAnimation: Boolean = FeatureFlags.isAvatarAnimationEnabled()
        ) {
            // The default for allowAnimation is read from FeatureFlags on every call that omits
            // it, so a flag change affects later calls without touching callers.
            if (!allowAnimation) {
                loadThemedImage(
                    target = avatarImage,
                    url = avatarUrl,
                    radiusDp = radius
                )
            } else {
                avatarImage.loadImageAuto(
                    url = avatarUrl,
                    radiusDp = radius,
                    gifAnimation = true
                )
            }
            medalImage.loadImage(
                url = medalUrl,
                placeholderRes = 0
            )
            // The medal load call is made whatever the URL is; only the visibility depends on the
            // check.
            setVisible(medalImage, StringUtils.isNotEmptyOrNull(medalUrl))
        }

        /**
         * Show animated avatar with optional medal using unified loading.
         */
        fun showAnimatedAvatar(
            avatarUrl: String?,
            medalUrl: String? = null,
            radius: Float = 3f,
            allowAnimation: Boolean = false
        ) {
            // This differs from showAvatarWithMedal in four ways: it marks the load as an avatar,
            // passes -1 as the placeholder, keeps animation off unless requested, and uses a 3 dp
            // default radius instead of 8.
            avatarImage.loadImageAuto(
                url = avatarUrl,
                isAvatar = true,
                radiusDp = radius,
                placeholderRes = -1,
                gifAnimation = allowAnimation
            )
            medalImage.loadImage(
                url = medalUrl,
                placeholderRes = 0
            )
            setVisible(medalImage, StringUtils.isNotEmptyOrNull(medalUrl))
        }



        /**
         * Show rounded avatar using unified loading (auto-detect gif/animation).
         */
        fun showRoundedAvatar(
            imageUrl: String?,
            radius: Float,
            default: Int,
            allowAnimation: Boolean = false
        ) {
            // The caller's default id goes straight through as the placeholder, and the medal's
            // visibility is left as it was.
            avatarImage.loadImageAuto(
                url = imageUrl,
                radiusDp = radius,
                placeholderRes = default,
                gifAnimation = allowAnimation
            )
        }

        /**
         * Set static image
         */
        fun setImageDrawable(drawable: Drawable?) {
            avatarImage?.setImageDrawable(drawable)
        }

        /**
         * Set static image resource
         */
        fun setImageResource(@DrawableRes resId: Int) {
            // Init also uses this for the XML default; a null avatarImage makes it a no-op.
            avatarImage?.setImageResource(resId)
        }

    }
