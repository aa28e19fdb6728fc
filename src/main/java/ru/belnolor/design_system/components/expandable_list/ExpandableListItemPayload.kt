package ru.belnolor.design_system.components.expandable_list

import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData

/** Click payload of an expandable list: the row whose arrow was tapped. */
data class ExpandableListItemPayload(val item: ExpandableListUIData.Item)
