/*
 * Lists chip rows of four sizes (32, 40, 48 and 64) in one adapter. Each size has its own view
 * delegate, and all four get the same `clickAction`. A tap on any chip therefore reaches a single
 * callback.
 */
package ru.belnolor.design_system.components.chips_group.adapter

import ru.belnolor.design_system.components.chip_32.delegate.Chip32ViewDelegate
import ru.belnolor.design_system.components.chip_40.delegate.Chip40ViewDelegate
import ru.belnolor.design_system.components.chip_48.delegate.Chip48ViewDelegate
import ru.belnolor.design_system.components.chip_64.delegate.Chip64ViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class ChipsGroupAdapter(private val clickAction: (ClickData) -> Unit) :
    RecyclerAdapterDelegated(
        Chip32ViewDelegate(clickAction),
        Chip40ViewDelegate(clickAction),
        Chip48ViewDelegate(clickAction),
        Chip64ViewDelegate(clickAction)
    )
