package ru.belnolor.deli_dgis.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Композиционный локальный объект для предоставления зависимостей, необходимых [DGisMap].
 */
val LocalDGisMapDependencies =
    compositionLocalOf<DGisMapDependencies> { missingDependencies() }

/**
 * The default factory fails fast, so using the map without providing the dependencies throws
 * rather than running half-configured.
 */
private fun missingDependencies(): DGisMapDependencies {
    error("Зависимости для карты не предоставлены.")
}
