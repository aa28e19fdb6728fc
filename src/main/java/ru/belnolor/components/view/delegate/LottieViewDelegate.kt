/*
 * Renders LottieUiData items in a list. isForItem routes them here by type and createViewHolder
 * inflates view_lottie. bind then sizes the animation view and starts it looping from the item's
 * animation and optional assets folder.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import com.airbnb.lottie.LottieDrawable
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.LottieUiData
import ru.belnolor.components.databinding.ViewLottieBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class LottieViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is LottieUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_lottie) {
        private val viewBinding by viewBinding(ViewLottieBinding::bind)
        override fun bind(data: UiData) {
            with(data as LottieUiData) {
                // A null atHeight leaves the current height as it is. requestLayout is needed
                // because editing layoutParams in place does not remeasure the view.
                atHeight?.let {
                    viewBinding.animation.layoutParams.height = it.toInt()
                    viewBinding.animation.requestLayout()
                }
                viewBinding.animation.apply {
                    // The images folder is set before setAnimation so the animation can find its
                    // image assets. Playback loops forever and restarts from the first frame each
                    // cycle.
                    assetsFolder?.let { setImageAssetsFolder(it) }
                    setAnimation(animationId)
                    repeatCount = LottieDrawable.INFINITE
                    repeatMode = LottieDrawable.RESTART
                    playAnimation()
                }
            }
        }
    }
}
