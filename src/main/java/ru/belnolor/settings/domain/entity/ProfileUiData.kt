/*
 * Holds optional UI data for the profile screen; a null blockScreen means no block screen is
 * described.
 */
package ru.belnolor.settings.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class ProfileUiData(val blockScreen: BlockScreen?) {

    /**
     * Content for the block screen: its title, subtitle and icon, an Int colour, and its action
     * buttons.
     */
    data class BlockScreen(
        val title: String,
        val subTitle: String,
        val icon: String,
        val color: Int,
        val buttons: List<ActionButtonUiBlock>
    )
}
