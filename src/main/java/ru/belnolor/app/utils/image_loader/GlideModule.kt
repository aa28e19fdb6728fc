/*
 * Replaces Glide's fetching of GlideUrl models with an OkHttp loader. Its client comes from Koin's
 * OkHttpProvider, is built without the base interceptors, and gets ImageLoadingErrorInterceptor
 * added. Glide calls registerComponents when it initializes.
 */
package ru.belnolor.app.utils.image_loader

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import org.koin.core.context.GlobalContext

import ru.belnolor.app.utils.interceptors.ImageLoadingErrorInterceptor
import ru.belnolor.network.providers.OkHttpProvider

@com.bumptech.glide.annotation.GlideModule
@StabilityInferred(parameters = 0)
internal class GlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // GlobalContext.get() throws if Koin has not started, so Koin must run before Glide first
        // initializes; replace drops the loaders already registered for this model and data pair.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(
                GlobalContext.get()
                    .get<OkHttpProvider>()
                    .createClientBuilder(addBaseInterceptors = false)
                    .addInterceptor(ImageLoadingErrorInterceptor())
                    .build()
            )
        )
    }
}
