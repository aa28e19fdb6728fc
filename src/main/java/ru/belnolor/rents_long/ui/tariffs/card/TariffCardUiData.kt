/*
 * Holds display-ready data for one tariff card: preformatted texts, options with optional links,
 * footer lines and a state. @Immutable lets Compose treat instances as stable despite their List
 * fields.
 */
package ru.belnolor.rents_long.ui.tariffs.card

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

@Immutable
data class TariffCardUiData(
    val id: Tariff.Id,
    val title: String,
    val titleInfoUrl: String?,
    val price: String,
    val options: List<Option>,
    val footerInfo: List<String>,
    val state: State,
) {
    @Immutable
    data class Option(
        val title: String,
        val link: Link?,
    ) {
        @Immutable
        data class Link(
            val title: String,
            val url: String,
        )
    }

    /**
     * A card is either loading or selectable, never both; Loading carries no selection flag.
     */
    @Immutable
    sealed interface State {

        data object Loading : State

        data class Select(val isSelected: Boolean) : State
    }
}
