/*
 * Groups constructor options into a UiBlock and passes its id to UiBlock; options is a list of
 * lists.
 */
package ru.belnolor.constructor.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class ConstructorOptionsGroupUiBlock(
        override val id: String,
        val title: String,
        val additionalTitle: String,
        val updateTitle: String,
        val options: List<List<ConstructorOption>>
) : UiBlock(id)
