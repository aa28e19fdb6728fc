/*
 * Compound view that inflates a two-text cell layout and fills it from TableCellData. Data binds
 * the title to secondaryText and the subtitle to primaryText; Empty hides both texts.
 */
package ru.belnolor.design_system.components.table.cell

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentTableCellBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

class TableCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.N)
    }

    // Declared after the layout is inflated: in edit mode the binding is created eagerly.
    private val viewBinding: ComponentTableCellBinding by viewBinding(ComponentTableCellBinding::bind)

    /**
     * The when is exhaustive over the sealed class, so a new subtype must be handled here.
     */
    fun setData(data: TableCellData) = with(viewBinding) {
        when (data) {
            is TableCellData.Data -> {
                secondaryText.bindText(data.title)
                primaryText.bindText(data.subtitle)
            }
            // Empty only hides the two texts; their previous text is not cleared.
            TableCellData.Empty -> {
                secondaryText.setVisible(false)
                primaryText.setVisible(false)
            }
        }
    }

}
