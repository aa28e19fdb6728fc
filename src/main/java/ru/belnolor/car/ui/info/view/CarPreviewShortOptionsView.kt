/*
 * Shows a list of short options in a horizontal LinearLayout, each as a counter view or an icon
 * view. update hands the list to a ViewGroupAdapter whose container is this layout. The adapter
 * gets createOptionView to build and immediately bind a new child, and bindOptionView to refresh
 * an existing one. The ImageLoader is resolved from Koin lazily through ImageLoaderProvider, so no
 * lookup happens until an icon is first bound.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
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
 * One row of short options in the collapsed features preview: counters and option icons, in
 * list order.
 */
class CarPreviewShortOptionsView(context: Context) : LinearLayout(context), KoinComponent {

    private val dataAdapter: ViewGroupAdapter<View, CarShortOptionUiData>
        get() = dataAdapterLazy.value

    private val imageLoader: ImageLoader
        get() = imageLoaderLazy.value

    /**
     * Both lazies are assigned in init; the getters above read them, so neither may be used before
     * init has run.
     */
    private lateinit var imageLoaderLazy: Lazy<ImageLoader>

    private lateinit var dataAdapterLazy: Lazy<ViewGroupAdapter<View, CarShortOptionUiData>>

    init {
        orientation = HORIZONTAL
        // The null qualifier and parameters resolve the unqualified ImageLoader binding.
        imageLoaderLazy = lazy(ImageLoaderProvider(this, null, null))
        dataAdapterLazy = lazy {
            ViewGroupAdapter<View, CarShortOptionUiData>(
                containerProvider = { this },
                viewCreateProvider = { parent, uiData -> createOptionView(parent, uiData) },
                viewChangeProvider = ::bindOptionView
            )
        }
    }

    fun update(options: List<CarShortOptionUiData>) {
        dataAdapter.submitItems(options)
    }

    private fun createOptionView(parent: ViewGroup, uiData: CarShortOptionUiData): View =
        when (uiData) {
            is CarShortOptionUiData.Counter -> CarOptionCounterView(parent.context)
            is CarShortOptionUiData.Icon -> CarOptionIconView(parent.context)
        }.also { bindOptionView(it, uiData) }

    /**
     * The safe casts mean that a view of the wrong kind for the item is skipped without error and
     * keeps its old content.
     */
    private fun bindOptionView(view: View, uiData: CarShortOptionUiData) {
        when (uiData) {
            is CarShortOptionUiData.Counter -> (view as? CarOptionCounterView)?.setText(uiData.text)
            is CarShortOptionUiData.Icon -> (view as? CarOptionIconView)?.let { imageLoader.load(it, uiData.iconUrl) }
        }
    }

    /**
     * Serves as the lazy initializer for the image loader; invoke picks the scope and fetches the
     * instance.
     */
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
