/*
 * Plays animations in views that are a LottieAnimationView, either from a JSON file fetched by URL
 * or from a resource, and ignores other view types. Loading by URL runs in a coroutine tagged
 * TAG_JOB: the file comes from the file loader on the default dispatcher and is then passed to the
 * helper to play. cancel stops the helper and cancels the tagged job.
 */
package ru.belnolor.app.utils.animation_loader

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.withContext
import ru.belnolor.deli_ui_kit.base.LottieHelper
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

internal class LottieAnimationLoader(
    private val fileLoader: FileLoader,
    private val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val lottieHelper: LottieHelper
) : AnimationLoader {

    override fun loadUrl(target: View, url: String) {
        runCatching { target as LottieAnimationView }.getOrNull()?.let { lottieAnimationView ->
            coroutineRunner.runInScope({
                val animationJson = withContext(dispatchersProvider.default) {
                    fileLoader.getCachedFile(url = url)
                }
                // If the loaded file is not a String, the coroutine returns without playing
                // anything.
                lottieHelper.playFromJson(lottieAnimationView, animationJson as? String ?: return@runInScope)
            }, logTag = TAG_JOB)
        }
    }

    override fun loadResource(target: View, resId: Int) {
        runCatching { target as LottieAnimationView }.getOrNull()?.let { lottieAnimationView ->
            lottieHelper.playFromResource(lottieAnimationView, resId)
        }
    }

    override fun cancel() {
        lottieHelper.cancel()
        coroutineRunner.cancel(TAG_JOB)
    }

    private companion object {

        /**
         * Shared tag that lets cancel find the jobs started by loadUrl.
         */
        const val TAG_JOB = "load_animation"
    }
}
