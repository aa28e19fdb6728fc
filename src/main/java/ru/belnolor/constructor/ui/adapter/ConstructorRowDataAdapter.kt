/*
 * Adapter for the horizontal content of one section row, built from a spacer delegate and a chip
 * delegate that reports clicks through clickAction.
 */
package ru.belnolor.constructor.ui.adapter

import ru.belnolor.constructor.ui.view.ClickAction
import ru.belnolor.design_system.components.chip_64.delegate.Chip64ViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class ConstructorRowDataAdapter(
    clickAction: ClickAction,
) : RecyclerAdapterDelegated(SpaceViewDelegate(), Chip64ViewDelegate(clickAction))
