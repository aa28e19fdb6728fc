/*
 * Builds the delegate array for the insurance list: one spacer delegate plus three list-item and
 * switch delegates, which all forward clicks to the same callback.
 */
package ru.belnolor.components.view.widget.insurance

import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.ListItemWidgetDelegate
import ru.belnolor.components.view.delegate.SwitchItemWidgetDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

object InsuranceAdapterDelegatesProvider {

    /**
     * Each call returns a new array of new delegate instances, in the order listed here.
     */
    fun createDelegates(clickAction: (ClickData) -> Unit): Array<AdapterDelegate> = arrayOf(
        SpaceViewDelegate(),
        ListItemViewDelegate(clickAction),
        SwitchItemWidgetDelegate(clickAction),
        ListItemWidgetDelegate(clickAction)
    )
}
