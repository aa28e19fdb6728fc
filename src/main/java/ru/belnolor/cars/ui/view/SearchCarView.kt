/*
 * Map panel for car search that inflates its layout, then applies the shared panel background and
 * elevation. It has no @JvmOverloads, so attrs can be omitted only from Kotlin callers.
 */
package ru.belnolor.cars.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.cars.R
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setupView

class SearchCarView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_search_car)

        setBackgroundResource(R.drawable.map_panel_background)
        elevation = dimenPx(R.dimen.map_panel_elevation)

        setupView()
    }
}
