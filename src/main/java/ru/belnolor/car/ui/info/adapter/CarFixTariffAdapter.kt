/*
 * A recycler adapter for fixed-tariff content that mixes spacer rows and action buttons; every
 * button click goes to the clickAction passed in.
 */
package ru.belnolor.car.ui.info.adapter

import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarFixTariffAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ActionButtonViewDelegate(
        clickAction = clickAction,
    ),
)
