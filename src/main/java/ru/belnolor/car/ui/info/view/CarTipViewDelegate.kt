/*
 * Renders CarTipUiData items for an adapter built from delegates: isForItem claims them,
 * createViewHolder inflates the tip layout, and the holder's bind paints it. Binding builds a
 * rounded GradientDrawable from the tip's style, choosing among three background kinds, each with
 * a 1 dp stroke. It then sets the two icons, the end icon's tint and the text. A tap on the tip
 * layout calls onItemClick, which forwards the item's click data to the constructor's clickAction
 * only when that data is present.
 */
package ru.belnolor.car.ui.info.view

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.databinding.ViewCarTipBinding
import ru.belnolor.car.presentation.info.data.car_tip.CarTipStyle
import ru.belnolor.car.presentation.info.data.car_tip.CarTipUiData
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setWidth
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.getColorOrFallback
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarTipViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CarTipUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, ru.belnolor.car.R.layout.view_car_tip) {

        private val viewBinding by viewBinding(ViewCarTipBinding::bind)

        // The stroke width is computed on first use and then reused for every bind of this holder.
        private val strokeWidthLazy = lazy { computeStrokeWidth() }
        private val strokeWidth by strokeWidthLazy

        private fun onItemClick(data: UiData, delegate: CarTipViewDelegate, view: View) {
            // The cast holds because isForItem admits only CarTipUiData. A tip without click data
            // returns here, before any callback.
            val clickData = (data as CarTipUiData).clickData ?: return
            delegate.clickAction.invoke(clickData)
        }

        private fun computeStrokeWidth(): Int {
            return 1.dpToPx()
        }

        override fun bind(uiData: UiData) {
            viewBinding.run {
                uiData as CarTipUiData

                with(tipLayout) {
                    // A new drawable is built on every bind, so a recycled holder never keeps the
                    // previous tip's colours or stroke.
                    GradientDrawable()
                        .apply {
                            // Gradient and resource-id backgrounds go through getColorOrFallback; the
                            // Value variant already holds final colour ints and uses them
                            // directly.
                            when (val background = uiData.style.background) {
                                is CarTipStyle.Background.Gradient -> {
                                    // The gradient runs horizontally, from the start colour on the
                                    // left to the end colour on the right.
                                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                    colors = intArrayOf(
                                        background.start.getColorOrFallback(context),
                                        background.end.getColorOrFallback(context),
                                    )
                                    setStroke(strokeWidth, background.stroke.getColorOrFallback(context))
                                }

                                is CarTipStyle.Background.Solid.ResId -> {
                                    setColor(ColorStateList.valueOf(background.color.getColorOrFallback(context)))
                                    setStroke(strokeWidth, background.stroke.getColorOrFallback(context))
                                }

                                is CarTipStyle.Background.Solid.Value -> {
                                    // Here color and stroke are used as given, with no lookup
                                    // against the context.
                                    setColor(ColorStateList.valueOf(background.color))
                                    setStroke(strokeWidth, background.stroke)
                                }
                            }
                            // The corner radius is applied in all three background cases, after
                            // the colours.
                            cornerRadius = Corner.chipRadius.toFloat()
                        }
                        .let(::setBackground)

                    // The listener is replaced on each bind, so it captures the item currently
                    // bound rather than an earlier one.
                    setOnClickListener { view ->
                        onItemClick(uiData, this@CarTipViewDelegate, view)
                    }
                    // This must come after setOnClickListener, because setting a listener makes
                    // the view clickable. Tips without click data therefore end up not clickable.
                    isClickable = uiData.hasClickData()
                }

                // secondIcon carries the start icon and firstIcon the end icon.
                secondIcon.bindIcon(uiData.iconStart)

                // A null width leaves the icon's current width in place.
                uiData.iconStartWidth?.let { width ->
                    secondIcon.setWidth(width)
                }

                firstIcon.run {
                    // The tint is either built from colour-state params or wraps one colour for
                    // every state.
                    imageTintList = when (val color = uiData.style.endIcon) {
                        is CarTipStyle.IconColor.Params -> firstIcon.buildColorStateList(color.params)
                        is CarTipStyle.IconColor.Solid -> {
                            color.color.let(ColorStateList::valueOf)
                        }
                    }
                    bindIcon(uiData.iconEnd)
                }

                tipText.bindText(uiData.text)
            }
        }
    }
}
