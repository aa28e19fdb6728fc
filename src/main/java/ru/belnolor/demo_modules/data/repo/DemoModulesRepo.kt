/*
 * Loads demo UI blocks from either a bundled asset or a remote URL. Both paths yield the same
 * DemoModulesResponse, which is then mapped module by module into UiBlocks.
 */
package ru.belnolor.demo_modules.data.repo

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.demo_modules.data.api.DemoModulesApi
import ru.belnolor.demo_modules.data.dto.DemoModulesResponse
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource.Asset
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource.Url
import ru.belnolor.util.domain.AssetReader

class DemoModulesRepo(
    private val api: DemoModulesApi,
    private val assetReader: AssetReader,
    private val moduleDtoMapper: ModuleDtoMapper,
) {

    suspend fun loadBlocks(source: DemoModulesSource): List<UiBlock> {
        val response = when (source) {
            is Asset -> assetReader.open(source.path)
                .bufferedReader()
                .use { it.readText() }
                .let { assetReader.getGson().fromJson(it, DemoModulesResponse::class.java) }
            is Url -> api.fetchModules(source.url)
        }
        // A null modules list gives an empty result, and modules the mapper returns null for are
        // dropped, so three DTOs with one unmappable yield two blocks.
        return response.modules.orEmpty().mapNotNull(moduleDtoMapper::mapModule)
    }
}
