/*
 * Layout that shows a route's start and finish, each as an address and a date-time. The
 * constructor inflates the layout and sets equal padding on all four sides. setData then fills the
 * four text views from a RouteInfoData.
 */
package ru.belnolor.design_system.components.route_info

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentRouteInfoBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout

public class RouteInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_route_info)
        val dimens = Dimens
        // This padding is set once during construction; a later setPadding call from outside
        // replaces these values.
        setPadding(
            dimens.dimen20,
            dimens.dimen20,
            dimens.dimen20,
            dimens.dimen20,
        )
    }

    // Created after inflation so the eager binding used in edit mode finds the child views
    private val viewBinding: ComponentRouteInfoBinding by viewBinding(ComponentRouteInfoBinding::bind)

    public fun setData(data: RouteInfoData) {
        viewBinding.apply {
            // View names don't match the data: subtitle and value hold the start address and time,
            // while title and detail hold the finish ones.
            subtitleText.bindText(data.addressStart)
            valueText.bindText(data.dateTimeStart)
            titleText.bindText(data.addressFinish)
            detailText.bindText(data.dateTimeFinish)
        }
    }
}
