/*
 * A custom ConstraintLayout that shows two texts side by side. It inflates its own layout at
 * construction, and callers then push a DetailsListItemDoubleData through setData, which colors
 * and fills the left and right text views.
 */
package ru.belnolor.design_system.components.details_list_item_double.s

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.databinding.ComponentDetailsListItemDoubleSBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.getColorOrFallback

internal class DetailsListItemDoubleS @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // The layout is inflated before the binding is created
    init {
        inflateLayout(R.layout.component_details_list_item_double_s)
    }

    /**
     * Binds to the view's children, so it relies on the inflation in init having run first;
     * setData is its only user here.
     */
    private val viewBinding by viewBinding(ComponentDetailsListItemDoubleSBinding::bind)

    /**
     * Each call sets both texts and both colors again, so nothing from an earlier call carries
     * over.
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
