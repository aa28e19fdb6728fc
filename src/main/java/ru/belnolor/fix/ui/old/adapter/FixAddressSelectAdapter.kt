/*
 * Feeds the fix address list through ModulesAdapter with one delegate, the loader row, and passes
 * item clicks on to clickAction.
 */
package ru.belnolor.fix.ui.old.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.fix.ui.old.view.FixAddressSelectLoaderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

@Deprecated(
    message = "Feature is removed from app.",
)
class FixAddressSelectAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    delegates = listOf(
        FixAddressSelectLoaderViewDelegate()
    ),
    clickAction = clickAction
)
