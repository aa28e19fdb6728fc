/*
 * Adapter built by passing one LabelViewDelegate and one LabelMapViewDelegate to
 * RecyclerAdapterDelegated; it adds no behaviour of its own.
 */
package ru.belnolor.design_system.components.label_group.adapter

import ru.belnolor.design_system.components.label.delegate.LabelViewDelegate
import ru.belnolor.design_system.components.label_map.delegate.LabelMapViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class LabelGroupScrollAdapter : RecyclerAdapterDelegated(
    LabelViewDelegate(),
    LabelMapViewDelegate()
)
