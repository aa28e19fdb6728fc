/*
 * Loads images into ImageViews through Glide and fetches bitmaps from suspending calls. Each view
 * load is tracked in states under a key built from the view's hash and the model's hash.
 * viewRequestKeys keeps the latest key for each view, so a request that Glide clears silently, on
 * a new load or on cancel, has its InProgress entry dropped. load starts a request only when its
 * key is not InProgress, and the listener then sets the key to Success or Error before calling the
 * callbacks.
 */
package ru.belnolor.app.utils.image_loader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import kotlin.math.min

import kotlinx.coroutines.suspendCancellableCoroutine

import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.image_loader.transformations.MultiCropGlideTransformation
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.resumeSafely
import ru.belnolor.util.extensions.resumeSafelyWithException

/**
 * Обертка библиотеки для подгрузки изображений.
 */
@StabilityInferred(parameters = 0)
internal class GlideImageLoader(private val context: Context) : ImageLoader {

    companion object

    /**
     * Состояние подгрузь изображения обертки над Glide.
     */
    private val states = HashMap<Int, GlideImageState>()

    /**
     * Ключ последнего запроса каждого view: Glide очищает запрос без вызова слушателя.
     */
    private val viewRequestKeys = HashMap<Int, Int>()

    @Suppress("UNCHECKED_CAST")
    override fun load(
        target: ImageView,
        data: Any?,
        token: String?,
        placeholders: ImagePlaceholders?,
        transformations: List<ImageTransformation>?,
        onFailed: ((errorType: Any) -> Unit)?,
        onReady: ((result: Any) -> Unit)?,
    ) {
        // Glide.with refuses a destroyed Activity, so the load is skipped; a non-Activity context
        // gives null, orFalse turns it into false, and loading goes on.
        if ((target.context as? Activity)?.isDestroyed.orFalse()) return
        // An empty string never reaches Glide: the error placeholder is set at once, or resource
        // id 0 when there are no placeholders, and no state is recorded.
        if (data is String && data.isEmpty()) {
            target.setImageResource(placeholders?.error.orZeroInt())
            return
        }
        // An Int is taken as a drawable resource id and set directly, bypassing Glide, the request
        // key and both maps.
        if (data is Int) {
            target.setImageResource(data)
            return
        }

        // The token is applied only to String models, which become a GlideUrl carrying a bearer
        // header; any other model, including null, is passed on unchanged.
        val url: Any? = if (token != null && data is String) {
            buildGlideUrl(data, token)
        } else {
            data
        }
        val requestKey = computeRequestKey(target, url)
        // Only an InProgress key suppresses the load; a key that ended in Success or Error, or is
        // new, loads again.
        val needLoad = when (states[requestKey]) {
            is GlideImageState.InProgress -> false
            else -> true
        }
        if (needLoad) {
            // This is the cross-fade duration in milliseconds: 0 when this view and model already
            // loaded successfully, so the repeat shows without a fade, and 300 otherwise.
            val transitionRadius = if (states[requestKey] == GlideImageState.Success) 0 else 300
            val processResId = placeholders?.process.orZeroInt()
            // Start load
            forgetClearedRequest(target)
            // forgetClearedRequest runs first because into() below clears the view's earlier
            // request without a listener call, and its InProgress entry would otherwise block
            // later loads of that key.
            viewRequestKeys[target.hashCode()] = requestKey
            // InProgress is stored before Glide starts, because a memory-cache hit can reach the
            // listener during into() and must overwrite this entry, not be overwritten by it.
            states[requestKey] = GlideImageState.InProgress
            // The requested size is the view's current width and height, capped to the display;
            // clearOnDetach clears the request when the view leaves its window and restarts it on
            // reattach.
            Glide.with(target)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade(transitionRadius))
                .apply(clampToDisplaySize(RequestOptions(), target.width, target.height))
                .apply(RequestOptions.placeholderOf(processResId))
                .apply(RequestOptions.errorOf(processResId))
                .apply(transformations.toRequestOptions())
                .listener(getRequestListener(onFailed, onReady, requestKey))
                .into(target)
                .clearOnDetach()
        }
    }

    /**
     * Resolves true when Glide can serve the data from its caches and false on failure, because
     * onlyRetrieveFromCache forbids a source fetch; no request key is passed, so states stays
     * untouched.
     */
    override suspend fun preload(data: Any): Boolean = suspendCancellableCoroutine { cont ->
        Glide.with(context)
            .load(data)
            .apply(RequestOptions().onlyRetrieveFromCache(true))
            .listener(
                getRequestListener(
                    onFailed = { cont.resumeSafely(false) },
                    onReady = { cont.resumeSafely(true) },
                )
            )
            .into(CustomTargetStub())
    }

    override suspend fun getBitmap(
        data: Any,
        width: Int,
        height: Int,
        transformations: List<ImageTransformation>?,
    ) = getBitmap(
        data,
        ImageSize.Custom(width, height),
        transformations,
    )

    /**
     * A Custom size is requested with exactly those dimensions and waited for by blocking; any
     * other size suspends until a target of Glide's original size gets the bitmap or the failure.
     */
    override suspend fun getBitmap(
        data: Any,
        imageSize: ImageSize,
        transformations: List<ImageTransformation>?,
    ): Bitmap = Glide.with(context)
        .asBitmap()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .load(data)
        .apply(transformations.toRequestOptions())
        .let { request ->
            if (imageSize is ImageSize.Custom) {
                // get() blocks the calling thread until the bitmap is decoded, and a failed load
                // is thrown from it.
                request.submit(imageSize.width, imageSize.height).get()
            } else {
                // A failed load resumes this continuation with an exception, as the blocking get
                // above throws.
                suspendCancellableCoroutine<Bitmap> { cont ->
                    request.into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) = Unit

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            cont.resumeSafely(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            cont.resumeSafelyWithException(GlideException("Failed to load $data"))
                        }
                    })
                }
            }
        }

    /**
     * Clears the view's request and then forgets its key, so the InProgress entry does not block a
     * later load; a destroyed Activity is skipped because Glide.with would refuse it.
     */
    override fun cancel(target: ImageView) {
        if ((target.context as? Activity)?.isDestroyed == true) return
        Glide.with(target).clear(target)
        forgetClearedRequest(target)
    }

    /**
     * A request that Glide clears (a new load into the view, or cancel) reports neither success nor
     * failure, so its InProgress state is dropped here and a later load of it starts again.
     */
    private fun forgetClearedRequest(target: ImageView) {
        // Only an InProgress entry is removed; Success and Error stay, so a reload after Success
        // still skips the cross-fade.
        viewRequestKeys.remove(target.hashCode())
            ?.let { if (states[it] == GlideImageState.InProgress) states.remove(it) }
    }

    /**
     * Преобразует список трансформаций в опции запроса Glide.
     */
    private fun List<ImageTransformation>?.toRequestOptions(): RequestOptions =
        this?.takeIf { it.isNotEmpty() }
            ?.map { transformation ->
                val glideTransformation: BitmapTransformation = when (transformation) {
                    is ImageTransformation.CenterCrop -> CenterCrop()
                    is ImageTransformation.CustomCrop -> MultiCropGlideTransformation(transformation.cropImageConfig)
                    is ImageTransformation.FitCenter -> FitCenter()
                    is ImageTransformation.CenterInside -> CenterInside()
                    is ImageTransformation.GranularRounderCorners -> GranularRoundedCorners(
                        transformation.topLeft,
                        transformation.topRight,
                        transformation.bottomRight,
                        transformation.bottomLeft,
                    )
                    is ImageTransformation.RounderCorners -> RoundedCorners(transformation.radius)
                    is ImageTransformation.Rotate -> Rotate(transformation.angle)
                }
                // MultiTransformation applies these in list order, for example a crop before
                // rounded corners; a null or empty list gives noTransformation instead.
                glideTransformation
            }
            ?.let { RequestOptions.bitmapTransform(MultiTransformation(it)) }
            ?: RequestOptions.noTransformation()

    /**
     * Example: a view hash of 10 and a model hash of 5 give 10 * 33 + 5 = 335; a null model adds
     * 0, and the Int product wraps on overflow.
     */
    private fun computeRequestKey(target: ImageView, url: Any?): Int =
        target.hashCode() * 33 + url.hashCode()

    /**
     * Преобразует слушаетеля Glide из собственные коллбеки.
     *
     * @param onFailed Коллбек при неудачной попытки подгрузки.
     * @param onReady Коллбек при успешной подгрузке.
     * @param requestKey Ключ состояния запроса на подгрузку, он же ключ идентификация запроса.
     *
     * @return Слушатели загрузки изображения.
     */
    private fun getRequestListener(
        onFailed: ((errorType: Any) -> Unit)?,
        onReady: ((result: Any) -> Unit)?,
        requestKey: Int? = null,
    ) = object : RequestListener<Drawable> {
        // Records Success for a keyed request, passes the drawable to onReady, and returns false
        // so Glide still delivers it to the target, such as the view or the stub.
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            requestKey?.let { states[it] = GlideImageState.Success }
            onReady?.invoke(resource)
            return false
        }

        // Records Error for a keyed request, logs root causes under the tag Glide, and passes the
        // exception to onFailed, or a new one naming the model when there is none; returning false
        // lets the target show its error drawable.
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            requestKey?.let { states[it] = GlideImageState.Error }
            e?.logRootCauses("Glide")
            onFailed?.invoke(e ?: GlideException("Failed to load $model"))
            return false
        }
    }

    /**
     * Wraps the URL with an Authorization header holding the bearer token; Glide fetches GlideUrl
     * models through the OkHttp loader that GlideModule registers.
     */
    private fun buildGlideUrl(imageUrl: String, token: String) =
        GlideUrl(
            imageUrl,
            LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer $token")
                .build()
        )

    /**
     * Ограничивает размер изображения размерами экрана.
     */
    private fun clampToDisplaySize(options: RequestOptions, width: Int, height: Int): RequestOptions {
        val displayMetrics = context.resources.displayMetrics
        // Example: a 1500 by 800 view on a 1080 by 2340 display gives override(1080, 800); sizes
        // that fit the display pass through unchanged.
        val clampedWidth = min(width, displayMetrics.widthPixels)
        val clampedHeight = min(height, displayMetrics.heightPixels)
        return options.override(clampedWidth, clampedHeight)
    }
}
