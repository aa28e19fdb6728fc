/*
 * Offers two fixed demo-modules sources, a backend URL and a bundled asset, and persists the
 * active one's id in SharedPreferences. The list is built once on first access, and the active
 * source defaults to the asset.
 */
package ru.belnolor.demo_modules.data.repo

import android.content.SharedPreferences
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource.Asset
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.util.android.extensions.stringPreference

class DemoModulesSourceRepo(private val apiUrl: ApiUrlProvider, prefs: SharedPreferences) {

    private var activeSourceId by prefs.stringPreference({ defaultSourceId }, { activeSourceIdKey })

    private val sourcesLazy = lazy(this::createSources)

    /**
     * Returns null when the stored id matches no source in the list.
     */
    fun findActiveSource(): DemoModulesSource? = getCachedSources().firstOrNull { it.id == activeSourceId }

    fun getSources(): List<DemoModulesSource> = getCachedSources()

    private fun getCachedSources(): List<DemoModulesSource> = sourcesLazy.value

    fun setActiveSource(source: DemoModulesSource) {
        activeSourceId = source.id
    }

    private fun createSources(): List<DemoModulesSource> = listOf(
        Url("id_url", "api/v1/demo-modules", apiUrl.resolveUrl("/api/v1/demo-modules")),
        Asset("id_asset", "demo-modules.json", "demo-modules.json"),
    )

    private companion object {

        const val activeSourceIdKey = "active_demo_source_id"

        const val defaultSourceId = "id_asset"
    }
}
