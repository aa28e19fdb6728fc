package ru.belnolor.rents_long.ui.search.information_banner

import androidx.compose.runtime.Immutable

/**
 * The server's information text shown as a banner above the found cars.
 */
@Immutable
data class InformationBannerUiData(val text: String)
