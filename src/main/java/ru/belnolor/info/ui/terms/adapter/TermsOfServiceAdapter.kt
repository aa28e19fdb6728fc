/*
 * Builds a delegated recycler adapter that shows spacer items and arrow-action rows, and passes
 * each arrow row click to the given callback as ClickData.
 */
package ru.belnolor.info.ui.terms.adapter

import ru.belnolor.components.view.delegate.ArrowActionViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class TermsOfServiceAdapter(
    onItemClickAction: (ClickData) -> Unit
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ArrowActionViewDelegate(clickAction = onItemClickAction)
)
