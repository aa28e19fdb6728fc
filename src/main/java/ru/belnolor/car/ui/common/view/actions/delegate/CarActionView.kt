/*
 * Card view for one car action: a title, a subtitle shown only when not blank, and optional media
 * shown as either a static image or an animation inside a frame. Its size is fixed from two
 * dimension resources whatever the parent asks for. ImageLoader and AnimationLoader come from
 * Koin, and the animation loader is cancelled whenever media changes away from an animation or the
 * view detaches. Callers are expected to call bind for each item, since the same view is reused
 * across items.
 */
package ru.belnolor.car.ui.common.view.actions.delegate

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarActionBinding
import ru.belnolor.car.presentation.common.data.CarActionUiData
import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoader

class CarActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), KoinComponent {

    /**
     * Lazy, so the dimension is resolved once, on the first measure pass; EXACTLY mode makes the
     * size binding on children.
     */
    private val specWidth: Int by lazy {
        val width = dimenPx(R.dimen.b)
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    }
    private val specHeight: Int by lazy {
        val height = dimenPx(R.dimen.a)
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    }

    /**
     * Init runs before the viewBinding property below is initialized, so the layout is already
     * inflated when bind first touches the binding.
     */
    init {
        setBackgroundResource(R.drawable.a)
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.d))
        inflateLayout(R.layout.d)
    }

    private val viewBinding by viewBinding(ViewCarActionBinding::bind)
    private val imageLoader by inject<ImageLoader>()
    private val animationLoader by inject<AnimationLoader>()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationLoader.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both incoming specs are discarded, so the grid cell width offered by the layout manager
        // never changes this view's size.
        super.onMeasure(specWidth, specHeight)
    }

    fun bind(data: CarActionUiData) {
        viewBinding.run {
            titleText.text = data.title.value.toSpannedWithRanges()
            titleText.isEnabled = data.enabled
            subtitleText.text = data.titleSecondary.value.toSpannedWithRanges()
            // The subtitle text is set even when blank, but the view is hidden in that case.
            subtitleText.setVisible(data.titleSecondary.value.isNotBlank())

            val media = data.media
            // Null and blank media are treated the same: the frame is hidden and any pending
            // animation is cancelled.
            if (media != null && !media.isBlank()) {
                frame.setVisible(true)
                when (media) {
                    is NetworkMedia.Image -> {
                        icon.setVisible(true)
                        lottieAnimation.setVisible(false)
                        // Cancels an animation load left over from an earlier item bound to this
                        // same view before showing the static image.
                        animationLoader.cancel()
                        imageLoader.load(icon, media.url)
                    }
                    is NetworkMedia.Animation -> {
                        icon.setVisible(false)
                        lottieAnimation.setVisible(true)
                        animationLoader.loadUrl(lottieAnimation, media.url)
                    }
                }
            } else {
                frame.setVisible(false)
                animationLoader.cancel()
            }
        }
        // Set last so it overrides the clickable state that setOnClickListener turns on in the
        // delegate, leaving disabled actions untappable.
        isClickable = data.enabled
    }
}
