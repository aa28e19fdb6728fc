package ru.belnolor.account_merge.presentation.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Screen content for the merge screen. buttonsUiData is passed straight to ActionsView.submitItems.
 */
class MergeAccountsUiData(
    val iconUrl: ComponentIcon.Image,
    val title: ComponentText,
    val subtitle: ComponentText,
    val buttonsUiData: List<UiData>,
)
