/*
 * Adapter delegate that accepts RouteInfoUiData items and renders each one in an inflated layout
 * containing a RouteInfo view. Binding applies the item's padding to the root and passes the route
 * data to that view. Unlike the ride review delegate, it takes no click callback.
 */
package ru.belnolor.design_system.components.route_info.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateRouteInfoBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

public class RouteInfoViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RouteInfoUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    public inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_delegate_route_info) {

        private val viewBinding by viewBinding(ViewDelegateRouteInfoBinding::bind)

        override fun bind(data: UiData) {
            // Relies on isForItem having routed only RouteInfoUiData here; any other type makes
            // this cast throw ClassCastException.
            val uiData = data as RouteInfoUiData
            viewBinding.apply {
                root.applyPadding(uiData.padding)
                routeInfo.setData(uiData.routeInfoData)
            }
        }
    }
}
