/*
 * A label block with a title and an icon URL, built without an id.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class RentsHistoryLabelUiBlock(val title: String, val iconUrl: String) : UiBlock()
