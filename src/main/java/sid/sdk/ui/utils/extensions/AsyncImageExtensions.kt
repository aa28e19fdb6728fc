/*
 * Shows remote images in Compose and reads them back as bitmaps through one shared Coil
 * ImageLoader with a 10 MB memory cache and a 10 MB disk cache. The context, the scope holder and
 * the HTTP client parts are taken lazily from the SDK's Koin container, so each entry point throws
 * until the SDK is initialized. The composable and both getPictureFromCache overloads go through
 * imageLoaderWithCache, which builds the loader on its first call and reuses it afterwards. The
 * callback overload runs the suspend lookup in a scope from the holder and passes the bitmap, or
 * null, to the caller.
 */
package sid.sdk.ui.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlin.io.resolve
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.generated.DefaultKy.CoroutineScopeSource
import org.koin.generated.DefaultKy.ElkKoinHolder
import org.koin.generated.DefaultKy.HttpClientProvider
import org.koin.generated.DefaultKy.KoinStartCheck
import org.koin.generated.DefaultKy.OkHttpClientFactory
import org.koin.generated.DefaultKy.ScopeHolder

// Resolved from the SDK's Koin container; fails if the SDK has not been initialized yet.
private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // Checked before the Koin lookup so that a missing initialization reports how to initialize,
    // rather than the later "class not initialized" error.
    if (KoinStartCheck.isNotInitialized()) {
        error("Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы.")
    }
    ElkKoinHolder.koinOrNull()?.getOrNull<Context>()
        ?: error("Класс ${Context::class.java} не инициализирован.}")
}
/**
 * Resolved the same way as context and read only by the callback overload of getPictureFromCache,
 * which casts it to CoroutineScopeSource.
 */
private val coroutineScopes: ScopeHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    if (KoinStartCheck.isNotInitialized()) {
        error("Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы.")
    }
    ElkKoinHolder.koinOrNull()?.getOrNull<ScopeHolder>()
        ?: error("Класс ${ScopeHolder::class.java} не инициализирован.}")
}
/**
 * Null until imageLoaderWithCache first succeeds, and assigned nowhere else.
 */
private var imageLoader: ImageLoader? = null

@Composable
fun AsyncImageWithCache(
    link: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {
    // Crossfade is turned on for this request even though the shared loader turns it off by
    // default. A null link makes Coil show the fallback painter, which defaults to the error
    // painter.
    val request = ImageRequest.Builder(context = LocalContext.current.applicationContext)
        .data(link)
        .crossfade(enable = true)
        .build()

    // Called on every recomposition, but after the first build imageLoaderWithCache only returns
    // the stored loader.
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        imageLoader = imageLoaderWithCache(),
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
    )
}

/**
 * Tries the memory cache keyed by the URL string, then the disk cache entry, which use closes
 * after conversion, and finally a full request through the loader. Each step runs only if the one
 * before gave null.
 */
suspend fun getPictureFromCache(url: String): Bitmap? =
    imageLoaderWithCache().memoryCache?.get(MemoryCache.Key(url))?.bitmap
        ?: imageLoaderWithCache().diskCache?.get(url)?.use { it.data.toBitmap() }
        ?: imageLoaderWithCache().execute(
            ImageRequest.Builder(context).data(url).build()
        ).drawable?.toBitmap()

/**Кэширующий ImageLoader с 10МБ оперативной памяти и 10МБ дисковой памяти с предварительным обращением к кэшу
 *
 */
@Synchronized
fun imageLoaderWithCache(): ImageLoader {
    // The loader is built once and stored in imageLoader by the also block. Calls are
    // synchronized, so threads calling at the same time before the first build share one
    // loader.
    return imageLoader ?: ImageLoader.Builder(context).apply {
        // These Koin lookups run only while the loader is being built, when callFactory below
        // first reads them.
        val okHttpClientBuilder: OkHttpClient.Builder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            if (KoinStartCheck.isNotInitialized()) {
                error("Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы.")
            }
            ElkKoinHolder.koinOrNull()?.getOrNull<OkHttpClient.Builder>()
                ?: error("Класс ${OkHttpClient.Builder::class.java} не инициализирован.}")
        }
        val httpClientProvider: HttpClientProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            if (KoinStartCheck.isNotInitialized()) {
                error("Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы.")
            }
            ElkKoinHolder.koinOrNull()?.getOrNull<HttpClientProvider>()
                ?: error("Класс ${HttpClientProvider::class.java} не инициализирован.}")
        }
        // The cast requires the provider to be an OkHttpClientFactory; any other implementation
        // throws ClassCastException here and no loader is stored.
        callFactory(
            (httpClientProvider as OkHttpClientFactory).newClient(okHttpClientBuilder).build()
        )
        memoryCachePolicy(CachePolicy.ENABLED)
        // 10 * 1024 * 1024 = 10,485,760 bytes. Strong references keep recently used bitmaps held
        // within that budget.
        memoryCache {
            MemoryCache.Builder(context)
                .maxSizeBytes(10 * 1024 * 1024)
                .strongReferencesEnabled(true)
                .build()
        }
        diskCachePolicy(CachePolicy.ENABLED)
        // Entries persist under the app cache directory in sid_image_cache, capped at 10 MB; 10L
        // keeps the size a Long.
        diskCache {
            DiskCache.Builder()
                .directory(context.cacheDir.resolve("sid_image_cache"))
                .maxSizeBytes(10L * 1024 * 1024)
                .build()
        }
        crossfade(false)
    }.build().also { imageLoader = it }
}

/**
 * Returns at once, and result is invoked from the launched coroutine on whatever dispatcher that
 * scope uses.
 */
fun getPictureFromCache(url: String, result: (Bitmap?) -> Unit) {
    (coroutineScopes as CoroutineScopeSource).scope().launch { result(getPictureFromCache(url)) }
}
