package ru.belnolor.fix.ui.map

import ru.belnolor.fix.navigation.data.FixMapScreenData

/**
 * What the nav graph hands the fixed price map: the route's screen data, the view model's
 * parameter.
 */
data class FixTariffMapScreenUiData(val params: FixMapScreenData)
