/*
 * Recycler adapter for the expanded insurance widget, built from the delegates that
 * InsuranceAdapterDelegatesProvider creates around the given click callback.
 */
package ru.belnolor.components.view.widget.insurance.expanded.adapter

import ru.belnolor.components.view.widget.insurance.InsuranceAdapterDelegatesProvider
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.ClickData

class InsuranceExpandedAdapter(clickAction: (ClickData) -> Unit) :
    RecyclerAdapterDelegated(*InsuranceAdapterDelegatesProvider.createDelegates(clickAction))
