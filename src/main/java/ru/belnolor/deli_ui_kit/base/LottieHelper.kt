/*
 * Loads a Lottie composition asynchronously and plays it on a view in an endless restart loop,
 * keeping at most one pending load per helper. Each play call drops the previous listener before
 * registering a new one, and the listener releases itself after applying the composition, so
 * cancel only matters for a load that has not finished.
 */
package ru.belnolor.deli_ui_kit.base

import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask

internal class LottieHelper {

    private var task: LottieTask<LottieComposition>? = null
    private var listener: LottieListener<LottieComposition>? = null

    private fun release() {
        // Detaching the listener from the task keeps a superseded or cancelled load from touching
        // the view.
        listener?.let { task?.removeListener(it) }
        listener = null
        task = null
    }

    private fun attachListener(view: LottieAnimationView) {
        release()
        listener = LottieListener<LottieComposition> { composition ->
            view.setComposition(composition)
            view.setRepeatCount(LottieDrawable.INFINITE)
            view.setRepeatMode(LottieDrawable.RESTART)
            view.playAnimation()
            release()
        }
    }

    fun cancel() = release()

    fun playFromResource(view: LottieAnimationView, @RawRes lottieRes: Int) {
        // The listener has to exist before the task is built because addListener receives it
        // straight away.
        attachListener(view)
        task = LottieCompositionFactory.fromRawRes(view.context, lottieRes)
            .addListener(listener)
    }

    fun playFromJson(view: LottieAnimationView, animationJson: String) {
        attachListener(view)
        // The JSON string also serves as the cache key, so identical JSON reuses one cached
        // composition.
        task = LottieCompositionFactory.fromJsonString(animationJson, animationJson)
            .addListener(listener)
    }
}
