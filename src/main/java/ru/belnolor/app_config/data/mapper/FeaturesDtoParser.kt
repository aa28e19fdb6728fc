/*
 * Converts the raw features JSON into a Features value. Each API feature toggle reads the boolean
 * under its id, or keeps its own default when the key is absent. Three fixed keys ("prizes",
 * "deliclub", "wallet") are deserialized with Gson into drawer items. Each item's action goes
 * through ActionDtoMapper.
 */
package ru.belnolor.app_config.data.mapper

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ru.belnolor.app_config.data.dto.ConfigDto
import ru.belnolor.app_config.domain.entity.Features
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.feature_toggle.domain.entity.Feature

class FeaturesDtoParser(
    private val gson: Gson,
    private val actionMapper: ActionDtoMapper
) {

    fun parseFeatures(jsonObject: JsonObject?): Features {
        // The toggles map has one entry per API feature, even when jsonObject is null.
        val apiFeatureToggles = Feature.allFeatures.filter { it.isApiFeature }
        val featureTogglesMap = apiFeatureToggles.associateWith {
            jsonObject?.get(it.id)?.asBoolean ?: it.default
        }

        return Features(
            toggles = featureTogglesMap,
            prizes = parseDrawerItem(jsonObject, "prizes"),
            deliClub = parseDrawerItem(jsonObject, "deliclub"),
            wallet = parseDrawerItem(jsonObject, "wallet")
        )
    }

    private fun parseDrawerItem(jsonObject: JsonObject?, name: String): Features.DrawerItem? {
        // A missing key or a null jsonObject passes a null element, and Gson returns null for it,
        // so that drawer item becomes null.
        val drawerItemDto: ConfigDto.DrawerItemDto? = gson.fromJson(
            jsonObject?.get(name),
            TypeToken.get(ConfigDto.DrawerItemDto::class.java)
        )
        return drawerItemDto?.let {
            return Features.DrawerItem(
                title = drawerItemDto.title ?: "",
                action = drawerItemDto.action?.let { actionMapper.toUiBlockAction(it) }
            )
        }
    }

    companion object

}
