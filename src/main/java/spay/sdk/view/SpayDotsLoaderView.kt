package spay.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatImageView
import spay.ui.DotsLoaderAnimationListener

/**
 * Loading indicator that pulses while it is shown.
 */
class SpayDotsLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private fun pulse() {
        startAnimation(AlphaAnimation(1f, 0.2f).apply {
            duration = PULSE_MILLIS
            setAnimationListener(DotsLoaderAnimationListener(this@SpayDotsLoaderView))
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) pulse()
    }

    /**
     * Pulses again for as long as the loader stays visible and attached.
     */
    fun handleAnimationEnd() {
        if (visibility == View.VISIBLE && isAttachedToWindow) pulse()
    }

    private companion object {
        const val PULSE_MILLIS = 600L
    }
}
