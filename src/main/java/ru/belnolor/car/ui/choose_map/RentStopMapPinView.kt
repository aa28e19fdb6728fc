/*
 * A map pin view that shows either a tinted text bubble or a plain pin icon, depending on which
 * RentStopMapPinUIData case it gets. The layout is inflated in init so the binding can find its
 * views. showData checks the case and, for Text, lets bindText set the title and tint. It then
 * shows the title, bubble and arrow only for Text, and the icon only for Pin.
 */
package ru.belnolor.car.ui.choose_map

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewRentStopMapPinBinding
import ru.belnolor.car.presentation.choose_map.data.RentStopMapPinUIData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

class RentStopMapPinView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ViewRentStopMapPinBinding by viewBinding(ViewRentStopMapPinBinding::bind)

    init {
        inflateLayout(R.layout.view_rent_stop_map_pin)
    }

    private fun bindText(data: RentStopMapPinUIData.Text) = with(viewBinding) {
        tvTitle.text = data.text.value

        // One tint list is shared by the bubble and its arrow, so both always get the same pin
        // color.
        val pinColorStateList = ColorStateList.valueOf(data.pinColor)
        pinBg.backgroundTintList = pinColorStateList
        pinArrow.backgroundTintList = pinColorStateList
    }

    fun showData(data: RentStopMapPinUIData) = with(viewBinding) {
        val isShowText = data is RentStopMapPinUIData.Text

        if (isShowText) {
            bindText(data as RentStopMapPinUIData.Text)
        }

        tvTitle.setVisible(isShowText)
        pinBg.setVisible(isShowText)
        pinArrow.setVisible(isShowText)

        pinIcon.setVisible(data is RentStopMapPinUIData.Pin)
    }
}
