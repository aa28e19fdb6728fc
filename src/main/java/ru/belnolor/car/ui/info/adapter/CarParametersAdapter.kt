/*
 * A recycler adapter for car parameter rows with spacers between them; a tapped parameter passes
 * its ClickData to onClickAction.
 */
package ru.belnolor.car.ui.info.adapter

import ru.belnolor.car.ui.info.view.CarParamViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarParametersAdapter(
    onClickAction: (data: ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    CarParamViewDelegate(
        onItemClick = onClickAction
    ),
)
