/*
 * A constraint layout that inflates its own children and shows two texts side by side. setData
 * styles and fills them from a DetailsListItemDoubleData. The list delegate calls setData on each
 * bind.
 */
package ru.belnolor.design_system.components.details_list_item_double.m

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.databinding.ComponentDetailsListItemDoubleMBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.getColorOrFallback

class DetailsListItemDoubleM @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The layout must be inflated before setData reads viewBinding, because the binding is made
     * from these inflated children.
     */
    init {
        this.inflateLayout(R.layout.m)
    }

    private val viewBinding by viewBinding(ComponentDetailsListItemDoubleMBinding::bind)

    /**
     * Each side gets its color from data.style, resolved through getColorOrFallback with this
     * view's context, before its text is bound. Both texts and colors are replaced on every call,
     * so a reused view keeps nothing from earlier data.
     */
    fun setData(data: DetailsListItemDoubleData) {
        viewBinding.leftText.apply {
            setTextColor(data.style.leftTextColor.getColorOrFallback(context))
            bindText(data.textLeft)
        }

        viewBinding.rightText.apply {
            setTextColor(data.style.rightTextColor.getColorOrFallback(context))
            bindText(data.textRight)
        }
    }
}
