/*
 * Feeds a ModulesAdapter with a single delegate, the Fix loader row, and forwards each item click
 * as ClickData to the given action.
 */
package ru.belnolor.fix.ui.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.fix.ui.view.FixAddressSelectLoaderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

class FixAddressSelectAdapter(clickAction: (ClickData) -> Unit) : ModulesAdapter(
    delegates = listOf(FixAddressSelectLoaderViewDelegate()),
    clickAction = clickAction
)
