/*
 * Shows a placeholder grid of news blocks while news is loading. render either hides the whole
 * view, or shows it and fills a two-column RecyclerView with one empty item per requested block,
 * toggling the loader, separator and message to match. The layout is inflated and the lazily built
 * adapter is attached in init, so the list is ready before the first render call. Item holders
 * bind nothing, so the item layout alone draws each placeholder block.
 */
package ru.belnolor.news.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.decoration.GridPaddingItemDecoration
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.news.R
import ru.belnolor.news.databinding.ViewNewsLoaderBinding
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.UiData

class NewsLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Built on first access, which happens in init when the adapter is assigned to the
     * RecyclerView.
     */
    private val dataAdapter by lazy { createDataAdapter() }
    private val viewBinding: ViewNewsLoaderBinding by viewBinding { ViewNewsLoaderBinding.bind(it) }

    init {
        inflate(R.layout.view_news_loader)
        viewBinding.recyclerView.apply {
            adapter = dataAdapter
            // COLUMN_COUNT is passed both here and to the decoration below, so spans and padding
            // stay in step.
            layoutManager = GridLayoutManager(context, COLUMN_COUNT)
            addItemDecoration(
                GridPaddingItemDecoration(
                    COLUMN_COUNT,
                    Spaces.space8,
                    Spaces.space8,
                    Spaces.space8,
                    0,
                    Spaces.space20,
                    Spaces.space20,
                    Spaces.space20,
                )
            )

            disableItemAnimations()
        }
    }

    private fun createDataAdapter(): RecyclerAdapterDelegated {
        val delegates = arrayOf<AdapterDelegate>(
            NewsLoaderViewDelegate()
        )

        return RecyclerAdapterDelegated(*delegates)
    }

    fun render(uiData: NewsPlaceholderUiData) {
        when (uiData) {
            is NewsPlaceholderUiData.Gone -> setVisible(false)

            is NewsPlaceholderUiData.Visible -> {
                setVisible(true)

                // Each item's id is its position: blocks = 3 gives ids "0", "1", "2". When blocks
                // is zero or negative, repeat runs no times and the grid is empty.
                val data = buildList {
                    repeat(uiData.blocks) { index ->
                        addItem { NewsLoaderUiData(index.toString()) }
                    }
                }

                dataAdapter.updateItems(data)
                // The shiner, gradient and message flags are applied on every Visible render, so
                // each call fully resets these three parts.
                viewBinding.loaderView.setVisible(uiData.shiner)
                viewBinding.separatorView.setVisible(uiData.gradient)
                viewBinding.textView.setTextOrHide(uiData.message)
            }
        }
    }

    /**
     * Marker item type that the delegate below matches. It carries no content.
     */
    inner class NewsLoaderUiData(private val id: String) : UiData

    inner class NewsLoaderViewDelegate : AdapterDelegate {

        override fun isForItem(uiData: UiData): Boolean {
            return uiData is NewsLoaderUiData
        }

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
            return ViewHolder(parent)
        }

        inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
            parent,
            R.layout.item_news_loader
        ) {

            override fun bind(data: UiData) {
                // do nothing
            }
        }
    }

    private companion object {
        /**
         * Changing this changes both the grid span count and the column count the padding
         * decoration is told about.
         */
        const val COLUMN_COUNT = 2
    }
}
