/*
 * Warms Glide's cache for remote images through the ImagePreLoader contract. preload turns a
 * single Glide preload request into a suspending call: it waits until the listener reports success
 * or failure, then resumes normally or with the load error. preloadAll starts one request per URL
 * and returns at once, without waiting and without reporting outcomes. Both use the context given
 * at construction for Glide.with.
 */
package ru.belnolor.app.providers

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader
import ru.belnolor.util.extensions.resumeSafely
import ru.belnolor.util.extensions.resumeSafelyWithException

class GlideImagePreLoader(private val context: Context) : ImagePreLoader {

    override suspend fun preload(url: String) {
        // Suspends until one of the listener callbacks below resumes the continuation; there is no
        // result value, only completion or an exception.
        suspendCancellableCoroutine<Unit> { continuation ->
            Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        continuation.resumeSafely(Unit)
                        // Returning false lets Glide go on with its normal handling of the loaded
                        // resource.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Prefers the underlying cause of the GlideException; with no exception or
                        // no cause, a generic Throwable naming the URL is used.
                        val throwable = e?.cause ?: Throwable("Failed to load $url")
                        continuation.resumeSafelyWithException(throwable)
                        return false
                    }
                })
                .preload()
        }
    }

    override fun preloadAll(urls: List<String>) {
        urls.forEach { url ->
            Glide.with(context)
                .load(url)
                .preload()
        }
    }
}
