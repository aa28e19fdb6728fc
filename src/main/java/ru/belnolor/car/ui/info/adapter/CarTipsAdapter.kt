/*
 * A recycler adapter for car tips separated by spacer rows; tip clicks go to the clickAction
 * passed in.
 */
package ru.belnolor.car.ui.info.adapter

import ru.belnolor.car.ui.info.view.CarTipViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarTipsAdapter(clickAction: (ClickData) -> Unit) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    CarTipViewDelegate(clickAction = clickAction)
)
