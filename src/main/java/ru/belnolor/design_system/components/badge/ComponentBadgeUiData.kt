/*
 * Wraps badge data as a list item keyed by its title text; untitled items share the key "null".
 */
package ru.belnolor.design_system.components.badge

import ru.belnolor.util.android.utils.recycler.UiData

data class ComponentBadgeUiData(val data: ComponentBadgeData) : UiData {

    override val itemKey: String get() = data.title?.value.toString()
}
