/*
 * Top-level list adapter with a single delegate for constructor sections; the same click callback
 * goes to both the delegate and the base adapter.
 */
package ru.belnolor.constructor.ui.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.constructor.ui.view.ClickAction
import ru.belnolor.constructor.ui.view.ConstructorSectionViewDelegate

class ConstructorAdapter(
    clickAction: ClickAction,
) : ModulesAdapter(
    listOf(ConstructorSectionViewDelegate(clickAction)),
    clickAction
)
