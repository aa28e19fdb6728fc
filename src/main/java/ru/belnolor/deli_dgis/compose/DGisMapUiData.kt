package ru.belnolor.deli_dgis.compose

import ru.belnolor.deli_dgis.data.DGisRenderMode
import ru.belnolor.deli_dgis.data.DGisSource
import ru.alneria.sdk.File

/**
 * Данные состояния для [DGisMap].
 *
 * @param style файл стиля карты.
 * @param sources источники данных DGis слоев.
 * @param locales локали карты. Например, ru.
 * @param isClickable включить интерактивность (перемещение, нажатие) карты.
 * @param isLogoClickable включить возможность нажатия на логотип.
 * @param isMyLocationCheckEnabled включить проверку текущего местоположения.
 * @param renderMode режим рендеринга карты.
 *
 * @see DGisRenderMode
 */
data class DGisMapUiData(
    val style: File?,
    val sources: List<DGisSource>,
    val locales: List<String> = emptyList(),
    val isClickable: Boolean = true,
    val isLogoClickable: Boolean = false,
    val isMyLocationCheckEnabled: Boolean = true,
    val renderMode: DGisRenderMode = DGisRenderMode.Texture,
)
