package ru.belnolor.deli_dgis.compose

import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.alneria.sdk.Context

/**
 * Обертка для зависимостей, необходимых [DGisMap].
 */
class DGisMapDependencies(
    val dGisContext: Context,
    val deliLocationProvider: DeliLocationProvider,
)
