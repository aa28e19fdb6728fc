/*
 * ConstraintLayout that inflates the tariffs preview loader layout.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.car.R
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.inflateLayout

class CarTariffsPreviewLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // The view keeps at least 160 dp of height whatever its inflated content measures.
        minHeight = 160.dpToPx()
        inflateLayout(R.layout.view_car_tariffs_preview_loader)
    }

}
