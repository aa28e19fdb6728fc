/*
 * Shows rental information as a row with an icon, a value and a clickable label. The layout is
 * inflated in init, and the binding then reads its views. setData fills the views from
 * RentInfoData, and setOnLabelClickListener attaches a handler to the label view only.
 */
package ru.belnolor.design_system.components.rent_info

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentRentInfoBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout

class RentInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // Layout is inflated before the binding is created, so an eager binding in edit mode finds the views
    init {
        inflateLayout(R.layout.component_rent_info)

        val dimens = Dimens
        // Sets padding of dimen20 on the left and bottom, with none on the top or right.
        setPadding(dimens.dimen20, 0, 0, dimens.dimen20)
    }

    private val viewBinding by viewBinding(ComponentRentInfoBinding::bind)

    fun setData(data: RentInfoData) = with(viewBinding) {
        // The data's title goes into the view named value, and the data's label goes into the view
        // named title.
        value.bindText(data.title)
        title.bindText(data.label)
        icon.bindIcon(data.renderImage)
    }

    /**
     * Only taps on the label text call the listener, and each call replaces the one set before.
     */
    fun setOnLabelClickListener(listener: () -> Unit) = viewBinding.title.setOnClickListener {
        listener.invoke()
    }
}
