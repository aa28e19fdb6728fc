/*
 * Deprecated group block that holds nested UiBlocks under a title, with an optional subtitle made
 * of text, an icon url and a nullable action.
 */
package ru.belnolor.common.domain.entity

@Deprecated(
    "Use preferably the more common type"
)
data class ListItemsGroupUiBlock(
    override val id: String,
    val title: String,
    val additionalSubtitle: AdditionalSubtitle?,
    val blocks: List<UiBlock>,
    val useCompactStyle: Boolean = false,
) : UiBlock(id) {

    data class AdditionalSubtitle(
        val text: String,
        val iconUrl: String,
        val action: UiBlockAction?
    )
}
