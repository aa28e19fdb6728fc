/*
 * Models the three states of the geo-zones info sheet: loading, error, or content made of a sheet
 * header and a list of titled zone entries.
 */
package ru.belnolor.fix.presentation.geo_zones.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
internal sealed interface GeoZonesInfoUiData {

    data class Content(
        val headerData: BottomSheetHeaderData,
        val items: List<Item>,
    ) : GeoZonesInfoUiData {

        /**
         * The icon is null when the response entry has no icon URL, as GeoZonesInfoUiMapper.toItem
         * builds it.
         */
        @Immutable
        data class Item(
            val title: String,
            val icon: ComponentIcon.Image?,
        )
    }

    data object Loading : GeoZonesInfoUiData

    data object Error : GeoZonesInfoUiData
}
