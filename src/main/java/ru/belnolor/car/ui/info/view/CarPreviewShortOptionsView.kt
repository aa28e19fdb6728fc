package ru.belnolor.car.ui.info.view

import android.view.View
import android.widget.LinearLayout
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.belnolor.car.presentation.info.data.CarShortOptionUiData
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.image_loader.ImageLoader

/**
 * The protected no-argument constructor passes a null context to LinearLayout, so instances are
 * not built from layout XML through this constructor.
 */
class CarPreviewShortOptionsView
protected constructor() : LinearLayout(null), KoinComponent {

    private val dataAdapter: ViewGroupAdapter<View, CarShortOptionUiData>
        get() = dataAdapterLazy.value

    private val imageLoader: ImageLoader
        get() = imageLoaderLazy.value

    // Both lazies are lateinit, so reading imageLoader or dataAdapter before they are assigned
    // throws UninitializedPropertyAccessException.
    private lateinit var imageLoaderLazy: Lazy<ImageLoader>

    private lateinit var dataAdapterLazy: Lazy<ViewGroupAdapter<View, CarShortOptionUiData>>

    // Resolves ImageLoader from Koin on each invoke, passing through the optional qualifier and
    // parameters.
    private class ImageLoaderProvider(
        val component: KoinComponent,
        val qualifier: Qualifier?,
        val parameters: (() -> ParametersHolder)?
    ) : () -> ImageLoader {
        @OptIn(KoinInternalApi::class)
        override fun invoke(): ImageLoader {
            // Scoped components resolve from their own scope, others from the root scope
            val scope = if (component is KoinScopeComponent) {
                component.scope
            } else {
                component.getKoin().scopeRegistry.rootScope
            }
            return scope.get(ImageLoader::class, qualifier, parameters)
        }
    }
}
