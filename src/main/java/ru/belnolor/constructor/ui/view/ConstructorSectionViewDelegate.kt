/*
 * Renders a ConstructorSectionUiData as a titled section whose rows are horizontal lists of spacer
 * and chip items. Each section view holder keeps its row views inside contentLayout through a
 * ViewGroupAdapter, which creates RowView instances on demand and rebinds existing ones. Each
 * RowView owns its own ConstructorRowDataAdapter. Every row reports clicks through the clickAction
 * captured from the delegate. While a section is loading, its rows are hidden and a loading stub
 * and loader are shown instead.
 */
package ru.belnolor.constructor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.constructor.R
import ru.belnolor.constructor.databinding.ViewConstructorSectionBinding
import ru.belnolor.constructor.presentation.data.ConstructorSectionUiData
import ru.belnolor.constructor.presentation.data.ConstructorSectionUiData.RowUiData
import ru.belnolor.constructor.ui.adapter.ConstructorRowDataAdapter
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Click callback shared by the section, row and chip adapters.
 */
typealias ClickAction = (ClickData) -> Unit

class ConstructorSectionViewDelegate(
    private val clickAction: ClickAction,
) : AdapterDelegate {

    /**
     * Accepts only section items, which is what keeps the cast in bind from failing.
     */
    override fun isForItem(data: UiData): Boolean {
        return data is ConstructorSectionUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_constructor_section) {

        private val viewBinding by viewBinding(ViewConstructorSectionBinding::bind)
        private val rowsAdapter by lazy {
            // The function references give the adapter the rows container, a factory that builds
            // and binds a new RowView, and a binder for existing row views.
            ViewGroupAdapter(::getRowsContainer, ::createRowView, ::bindRowView)
        }

        init {
            // Runs once per holder: removes the top padding and sets the secondary view's vertical
            // bias to 0, which pins that view to the top.
            viewBinding.iconItem.apply {
                applyPadding(top = 0, bottom = Spaces.space20)
                setSecondaryViewVerticalBias(0f)
            }
        }

        private fun getRowsContainer(): ViewGroup {
            return viewBinding.contentLayout
        }

        private fun createRowView(parent: ViewGroup, data: RowUiData): RowView {
            return RowView(parent.context).apply { bindRows(data) }
        }

        /**
         * Assumes the view came from createRowView; any other view type would throw at this cast.
         */
        private fun bindRowView(view: View, data: RowUiData) {
            (view as RowView).bindRows(data)
        }

        override fun bind(data: UiData) {
            viewBinding.run {
                data as ConstructorSectionUiData
                iconItem.apply {
                    setTitleText(data.title.value)
                    setParamSubTitle(data.param.value)
                }
                // Rows are submitted even while loading; only the visibility of their container
                // changes.
                rowsAdapter.submitItems(data.rowsUiData)
                // loading=true hides the rows and shows both the stub and the loader;
                // loading=false does the opposite.
                contentLayout.setGone(data.loading)
                loadingStub.root.setVisible(data.loading)
                loaderView.setVisible(data.loading)
            }
        }

        /**
         * Declared as an inner class so that every row adapter reaches the delegate's clickAction
         * without it being passed in.
         */
        inner class RowView(
            context: Context,
            attrs: AttributeSet? = null,
        ) : RecyclerView(context, attrs) {

            private val dataAdapter by lazy { ConstructorRowDataAdapter(clickAction) }
            private val singleSectionDecorator by lazy { ItemSpacingDecorator(Spaces.space20) }

            init {
                // Nested scrolling and overscroll are turned off for this horizontal row. The top
                // padding is space6, and with clipToPadding false, items can draw into the
                // padding.
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                clipToPadding = false
                setPadding(paddingLeft, Spaces.space6, paddingRight, paddingBottom)
                adapter = dataAdapter
                layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
                setupDefaults()
            }

            fun bindRows(data: RowUiData) {
                // Removing before adding keeps at most one spacing decorator, since
                // addItemDecoration does not check for duplicates and a RowView can be rebound
                // many times. For example, one item leaves exactly one decorator, and three items
                // leave none.
                if (data.items.size == 1) {
                    removeItemDecoration(singleSectionDecorator)
                    addItemDecoration(singleSectionDecorator)
                } else {
                    removeItemDecoration(singleSectionDecorator)
                }
                // filterIsInstance keeps only UiData entries; any other items are dropped before
                // the adapter is updated.
                dataAdapter.updateItems(data.items.filterIsInstance<UiData>())
            }
        }
    }
}
