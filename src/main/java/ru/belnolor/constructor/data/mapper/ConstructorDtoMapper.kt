/*
 * Converts constructor network DTOs into presentation data and builds the constructor request from
 * domain params. toConstructorData fills missing strings with empty values and sends each module
 * either to the option-group mapper or to the shared module mapper. It also wraps nested link data
 * as serialized JSON. toConstructorRequest turns blank or empty params into nulls. Raw JSON blocks
 * pass through the injected JsonReader in both directions.
 */
package ru.belnolor.constructor.data.mapper

import com.google.gson.Gson
import com.google.gson.JsonElement
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.constructor.data.dto.ConstructorOptionGroupItemDto
import ru.belnolor.constructor.data.dto.ConstructorRequest
import ru.belnolor.constructor.data.dto.ConstructorResponse
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.presentation.data.ConstructorData
import ru.belnolor.core.navigation.SerializedField

internal class ConstructorDtoMapper(
    private val moduleMapper: ModuleDtoMapper,
    private val actionMapper: ActionDtoMapper,
    private val optionGroupMapper: ConstructorOptionGroupDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val jsonReader: JsonReader,
    private val gson: Gson
) {

    /**
     * The params string is stored unchanged as jsonParams; it is not parsed here.
     */
    fun toConstructorData(response: ConstructorResponse, params: String?): ConstructorData {
        return ConstructorData(
            tariffId = response.tariffId.orEmpty(),
            title = response.title.orEmpty(),
            uiBlocks = response.modules.modules(),
            total = response.total.toConstructorDataTotal(),
            confirmation = response.confirmationData.toPresenterJson(),
            updateRelations = response.updateRelations.toUpdateRelations(),
            jsonParams = params,
            button = response.button?.let(buttonMapper::toUiBlock)
        )
    }

    fun toConstructorRequest(params: ConstructorParams): ConstructorRequest {
        // Raw JSON params take priority. If jsonParams is non-empty, isBonusUsageEnabled is
        // ignored. A bonus-only Params object is serialized only when there is no raw JSON, and
        // with neither no JSON is sent.
        val paramsJson = when {
            params.jsonParams.isNullOrEmpty().not() -> jsonReader.parseJson(params.jsonParams)
            params.isBonusUsageEnabled != null -> gson.toJsonTree(
                ConstructorRequest.Params(params.isBonusUsageEnabled)
            )
            else -> null
        }
        // Blank ids and empty option lists become null rather than empty values, e.g. a tariffId
        // of "  " becomes null.
        return ConstructorRequest(
            tariffId = params.tariffId.takeIf(String::isNotBlank),
            carId = params.carId.takeIf(String::isNotBlank),
            tariffOptions = params.selectedOptions.takeIf { it.isNotEmpty() },
            insuranceOptions = params.selectedInsurances.takeIf { it.isNotEmpty() },
            jsonParams = paramsJson
        )
    }

    private fun List<TypedModuleDto>?.modules(): List<UiBlock> {
        // Modules that map to null are dropped. The index is the position in the raw list, still
        // counting dropped modules, and it feeds the option-group id fallback.
        return this.orEmpty().mapIndexedNotNull { index, module ->
            when (module) {
                is ConstructorOptionGroupItemDto ->
                    optionGroupMapper.toOptionsGroupUiBlock(index, module)
                else -> moduleMapper.mapModule(module, true)
            }
        }
    }

    private fun List<ConstructorResponse.Relation>?.toUpdateRelations(): List<ConstructorData.UpdateRelation> {
        return this.orEmpty().map {
            ConstructorData.UpdateRelation(
                parentId = it.parentId.orEmpty(),
                childrenIds = it.childrenIds.orEmpty()
            )
        }
    }

    /**
     * A missing total still yields a Total with empty strings and no link; in that case the action
     * mapper receives null.
     */
    private fun ConstructorResponse.Total?.toConstructorDataTotal(): ConstructorData.Total {
        return ConstructorData.Total(
            title = this?.title.orEmpty(),
            subTitle = this?.subtitle.orEmpty(),
            description = this?.description.orEmpty(),
            link = this?.link?.toDomain(),
            action = actionMapper.toUiBlockAction(this?.action)
        )
    }

    private fun ConstructorResponse.Total.Link.toDomain(): ConstructorData.Total.Link? {
        return ConstructorData.Total.Link(
            title = title.orEmpty(),
            data = data?.toDomain()
        )
    }

    /**
     * Link data is stored as its Gson JSON text, paired with its class, rather than as a typed
     * object.
     */
    private fun ConstructorResponse.Total.Link.Data.toDomain(): SerializedField {
        return SerializedField(
            stringData = gson.toJson(this),
            clazz = ConstructorResponse.Total.Link.Data::class.java
        )
    }

    private fun JsonElement?.toPresenterJson(): String? {
        return this?.let(jsonReader::toJsonString)
    }
}
