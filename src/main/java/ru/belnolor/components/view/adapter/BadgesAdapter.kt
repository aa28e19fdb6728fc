/*
 * Builds a RecyclerAdapterDelegated whose only registered delegates are a SpaceViewDelegate and a
 * ChipActionWidgetViewDelegate, in that order.
 */
package ru.belnolor.components.view.adapter

import ru.belnolor.components.view.delegate.ChipActionWidgetViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class BadgesAdapter : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ChipActionWidgetViewDelegate(),
)
