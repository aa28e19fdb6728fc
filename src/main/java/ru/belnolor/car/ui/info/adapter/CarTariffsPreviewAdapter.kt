/*
 * A recycler adapter for the tariffs preview that shows action buttons next to fake preview rows;
 * button clicks go to clickAction.
 */
package ru.belnolor.car.ui.info.adapter

import ru.belnolor.car.ui.info.view.CarTariffsPreviewFakeViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarTariffsPreviewAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    ActionButtonViewDelegate(
        clickAction = clickAction
    ),
    CarTariffsPreviewFakeViewDelegate()
)
