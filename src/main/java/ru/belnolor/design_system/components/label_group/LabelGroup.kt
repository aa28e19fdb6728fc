/*
 * Shows label items either as a wrapping flexbox with a row cap (FIXED) or as a horizontal
 * RecyclerView (SCROLLABLE), and setMode decides which of the two is visible. onAttachedToWindow
 * sets up the RecyclerView's adapter, layout manager and decoration, and the flexbox's dividers
 * and overflow counter. In fixed mode, a ViewGroupAdapter turns the items into Label or LabelMap
 * views inside the flexbox.
 */
package ru.belnolor.design_system.components.label_group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import kotlin.jvm.JvmOverloads
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.label.Label
import ru.belnolor.design_system.components.label.delegate.LabelUiData
import ru.belnolor.design_system.components.label_group.adapter.LabelGroupScrollAdapter
import ru.belnolor.design_system.components.label_map.LabelMap
import ru.belnolor.design_system.components.label_map.delegate.LabelMapUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.databinding.ComponentLabelGroupBinding
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.UiData

class LabelGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so each object is built the first time onAttachedToWindow or a setter uses it.
     */
    private val scrollDataAdapter by lazy { createScrollAdapter() }
    private val fixDataAdapter by lazy { createFixDataAdapter(this) }
    private val dataDecorator by lazy { createDecorator() }

    private var mode : LabelGroupMode? = null

    init {
        inflateLayout(R.layout.u)
        clipChildren = false
        clipToPadding = false
    }

    /**
     * This is declared after the init block, so in the layout editor the layout is already
     * inflated when the eager binding is made. At runtime the binding is made on first access.
     */
    private val viewBinding: ComponentLabelGroupBinding by if (isInEditMode) {
        EagerViewBindingProperty<LabelGroup, ComponentLabelGroupBinding>(ComponentLabelGroupBinding.bind(this))
    } else {
        LazyViewBindingProperty<LabelGroup, ComponentLabelGroupBinding>(ComponentLabelGroupBinding::bind)
    }

    /**
     * Runs on every attach. The decoration is removed on detach, so repeated attaches do not stack
     * it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.recyclerView.apply {
            addItemDecoration(dataDecorator)
            adapter = scrollDataAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            disableItemAnimations()
        }
        viewBinding.flexboxLayout.apply {
            setDividerDrawable(AppCompatResources.getDrawable(context, R.drawable.a))
            flexDirection = RecyclerView.HORIZONTAL
            flexWrap = FlexWrap.WRAP
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            // The counter view that DeliFlexboxLayout picks must implement LabelText, because
            // formatOverflowCount casts it.
            setCounterViewUpdater { view, count ->
                formatOverflowCount(view, count)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewBinding.recyclerView.removeItemDecoration(dataDecorator)
    }

    /**
     * Null sides become 0. Nothing here invalidates the list, so the new offsets apply from its
     * next layout.
     */
    fun setDecoratorPadding(padding: ComponentPadding) {
        dataDecorator.apply {
            setStartPadding(padding.start ?: 0)
            setTopPadding(padding.top ?: 0)
            setEndPadding(padding.end ?: 0)
            setBottomPadding(padding.bottom ?: 0)
        }
    }

    fun setMaxCountRows(count: Int) {
        viewBinding.flexboxLayout.setMaxCountRows(count)
    }

    /**
     * A call with the current mode returns early.
     */
    fun setMode(labelGroupMode: LabelGroupMode) {
        if (mode == labelGroupMode) return
        mode = labelGroupMode
        viewBinding.flexboxLayout.setVisible(labelGroupMode == LabelGroupMode.FIXED)
        viewBinding.recyclerView.setVisible(labelGroupMode == LabelGroupMode.SCROLLABLE)
    }

    /**
     * Any mode other than FIXED, including the initial null, sends the items to the scroll
     * adapter, so setMode should come first.
     */
    fun setItems(uiItems: List<UiData>) {
        if (mode == LabelGroupMode.FIXED) {
            fixDataAdapter.submitItems(uiItems)
        } else {
            scrollDataAdapter.updateItems(uiItems)
        }
    }

    companion object {

        private fun createScrollAdapter() = LabelGroupScrollAdapter()

        private fun createDecorator() = LabelGroupDecorator()

        /**
         * LabelUiData and LabelMapUiData items get their own views filled from the data, and any
         * other item gets an empty FrameLayout. On change, data is applied only when the view type
         * matches the item type, and a mismatch is ignored.
         */
        private fun createFixDataAdapter(layout: LabelGroup) = ViewGroupAdapter<View, UiData>(
            containerProvider = {
                layout.fixContainer
            },
            viewCreateProvider = { parent, uiData ->
                when {
                    uiData is LabelUiData -> {
                        Label(parent.context).apply {
                            setData(uiData.labelData)
                        }
                    }
                    uiData is LabelMapUiData -> {
                        LabelMap(parent.context).apply {
                            setData(uiData.labelMapData)
                        }
                    }
                    else -> {
                        FrameLayout(parent.context)
                    }
                }
            },
            viewChangeProvider = { view, uiData ->
                when (view) {
                    is Label -> (uiData as? LabelUiData)?.labelData?.let {
                        view.setData(it)
                    }
                    is LabelMap -> (uiData as? LabelMapUiData)?.labelMapData?.let {
                        view.setData(it)
                    }
                }
            }
        )

        private val LabelGroup.fixContainer: ViewGroup
            get() = viewBinding.flexboxLayout

        /**
         * Clears the view and then writes the count, so 5 hidden items show as +5. A view that is
         * not a LabelText throws ClassCastException.
         */
        private fun formatOverflowCount(
            view: View,
            count: Int
        ) {
            (view as LabelText).apply {
                clear()
                setText("+$count")
            }
        }
    }
}
