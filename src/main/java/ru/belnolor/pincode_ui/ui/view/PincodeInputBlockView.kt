/*
 * Displays an optional title above a row of pincode digit views and forwards clicks on that row.
 * The constructor inflates the layout into this view, so the view binding and the lazily built
 * digit adapter reach the children only afterwards. Callers then pass a PincodeInputBlockData to
 * setData, which shows or hides the title, sets clickability and hands the digits to the adapter.
 */
package ru.belnolor.pincode_ui.ui.view

import adapters.LinearLayoutAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import clicks.throttledClick
import pincodemodel.PincodeDigitData
import pincodemodel.PincodeInputBlockData
import pincodeviews.PincodeDigitView
import ru.belnolor.pincode_ui.R
import ru.belnolor.pincode_ui.databinding.ViewPincodeInputBlockBinding
import viewext.applyWrapLayoutParams
import viewext.setPaddingRes
import viewext.setVisible

class PincodeInputBlockView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewPincodeInputBlockBinding::bind)

    /**
     * Lazy, and reading the container through a lambda, so nothing touches the binding before init
     * inflates the layout. The second lambda builds and binds a new PincodeDigitView; the third
     * rebinds an existing one.
     */
    private val layoutAdapter by lazy {
        LinearLayoutAdapter<PincodeDigitView, PincodeDigitData>(
            { viewBinding.digitsLayout },
            { item -> PincodeDigitView(context).apply { setData(item as PincodeDigitData) } },
            { view, item -> (view as PincodeDigitView).setData(item as PincodeDigitData) }
        )
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        applyWrapLayoutParams()

        setPaddingRes(R.dimen.pincode_input_block_padding)

        LayoutInflater.from(context).inflate(R.layout.view_pincode_input_block, this, true)
    }

    /**
     * Set up digits block.
     *
     * @param data [PincodeInputBlockData] data to display.
     */
    fun setData(data: PincodeInputBlockData) {
        with(viewBinding) {
            title.text = data.title
            // A title made only of whitespace counts as blank and is hidden as well.
            title.setVisible(data.title.isNotBlank())

            digitsLayout.isClickable = data.clickable

            layoutAdapter.setItems(data.digits)
        }
    }

    fun setDigitsClickListener(listener: () -> Unit) {
        viewBinding.digitsLayout.throttledClick { listener() }
    }
}
