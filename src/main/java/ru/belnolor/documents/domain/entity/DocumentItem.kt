/*
 * Holds one document row's three texts and an optional action attached to it.
 */
package ru.belnolor.documents.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class DocumentItem(
    val title: String,
    val subtitle: String,
    val additionalTitle: String,
    val action: UiBlockAction?,
)
