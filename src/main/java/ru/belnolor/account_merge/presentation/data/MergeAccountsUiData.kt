package ru.belnolor.account_merge.presentation.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

/**
 * Screen content for the merge screen. buttonsUiData is typed as Any so it can be passed straight
 * to ActionsView.submitItems.
 */
class MergeAccountsUiData(
    val iconUrl: ComponentIcon.Image,
    val title: ComponentText,
    val subtitle: ComponentText,
    val buttonsUiData: List<Any>,
)
