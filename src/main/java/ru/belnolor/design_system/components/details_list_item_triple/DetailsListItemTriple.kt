/*
 * A three-column text row. setData takes a DetailsListItemTripleData and, for each column, sets a
 * color resolved from the style and binds the matching text. Only the left column also receives a
 * width mode, which comes from the configuration.
 */
package ru.belnolor.design_system.components.details_list_item_triple

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentDetailsListItemTripleBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setWidthMode
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.getColorOrFallback

class DetailsListItemTriple @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The layout is inflated before the binding is created
    init {
        inflateLayout(R.layout.component_details_list_item_triple)
    }

    private val viewBinding by viewBinding(ComponentDetailsListItemTripleBinding::bind)

    fun setData(data: DetailsListItemTripleData) {
        // The left text goes into the view named secondText, and that view is the only one whose
        // width the configuration sets.
        viewBinding.secondText.apply {
            setTextColor(data.style.textLeftColor.getColorOrFallback(context))
            setWidthMode(data.configuration.widthMode)
            bindText(data.textLeft)
        }

        // The center and right texts may be null in the data; bindText receives them unchanged.
        viewBinding.firstText.apply {
            setTextColor(data.style.textCenterColor.getColorOrFallback(context))
            bindText(data.textCenter)
        }

        viewBinding.thirdText.apply {
            setTextColor(data.style.textRightColor.getColorOrFallback(context))
            bindText(data.textRight)
        }
    }
}
