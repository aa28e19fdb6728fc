package ru.belnolor.deli_dgis.map

import ru.belnolor.deli_dgis.data.DGisSource
import ru.alneria.sdk.map.ZIndex

/**
 * Assigns z-indices to sources by their order in the list;
 * unknown sources are placed above all known ones.
 */
class DGisZIndexManager(
    sources: List<DGisSource>,
) {
    private val zIndexBySource: Map<String, Int> = buildZIndexMap(sources)

    /**
     * With sources a and b, a gets 1,000,000 and b gets 2,000,000. The gaps leave room between the
     * values of neighbouring sources.
     */
    private fun buildZIndexMap(sources: List<DGisSource>): Map<String, Int> =
        sources.withIndex().associate { (index, item) ->
            item.id to (index + 1) * Z_INDEX_STEP
        }

    /**
     * With two known sources, any unknown source gets 3,000,000, so all unknown sources share one
     * value above every known one.
     */
    private val defaultZIndex: Int get() = (zIndexBySource.keys.size + 1) * Z_INDEX_STEP

    fun getZIndex(sourceId: String): ZIndex =
        zIndexBySource[sourceId]
            .let { zIndex -> zIndex ?: defaultZIndex }
            .let(::ZIndex)

    private companion object {
        const val Z_INDEX_STEP: Int = 1_000_000
    }
}
