/*
 * Binds FilterModelUiData items into view_filter_model rows for a delegated recycler adapter.
 * isForItem claims those items, createViewHolder builds a holder, and bind shows the image, the
 * HTML title and the check state and routes taps to onItemClick. The image loader comes from Koin,
 * and each holder resolves its binding lazily.
 */
package ru.belnolor.search.ui.filter.view

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.search.R
import ru.belnolor.search.databinding.ViewFilterModelBinding
import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.util.android.extensions.applyOutlineProvider
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class FilterModelViewDelegate(
    private val onItemClick: (data: FilterModelUiData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is FilterModelUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    /**
     * It is an inner class, so each holder calls the enclosing delegate's onItemClick.
     */
    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_filter_model),
        KoinComponent {

        private val viewBinding by viewBinding(ViewFilterModelBinding::bind)

        private val imageLoader by inject<ImageLoader>()

        // Clips the container's children to the outline set by applyOutlineProvider.
        init {
            viewBinding.container.apply {
                applyOutlineProvider()
                clipToOutline = true
            }
        }

        private fun onItemClicked(view: View, data: FilterModelUiData) {
            onItemClick(data)
        }

        override fun bind(data: UiData) {
            // Any other UiData type throws ClassCastException here.
            data as FilterModelUiData
            with(viewBinding) {
                // The listener is set on every bind so that a recycled holder reports its current
                // item and not an earlier one.
                container.setOnClickListener { view -> onItemClicked(view, data) }

                modelImage.apply {
                    imageLoader.load(
                        target = this,
                        data = data.imageUrl,
                        transformations = listOf(ImageTransformation.FitCenter)
                    )
                    // Disabled items are only dimmed; the click listener above still fires for
                    // them.
                    alpha = if (data.enabled) 1.0f else 0.2f
                }

                modelName.text = data.title.fromHtmlString()

                // Both branches set the image and the background, since a recycled holder may
                // carry the other state; resource 0 clears the check icon.
                when (data.checked) {
                    true -> checkImage.apply {
                        setImageResource(R.drawable.ic_check)
                        setBackgroundResource(R.drawable.bg_check_selected)
                    }
                    false -> checkImage.apply {
                        setImageResource(0)
                        setBackgroundResource(R.drawable.bg_check_unselected)
                    }
                }
            }
        }
    }

    private companion object
}
