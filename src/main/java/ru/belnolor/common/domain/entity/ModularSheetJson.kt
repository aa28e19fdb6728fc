/*
 * Sheet JSON is either a raw string in Data or Empty, and is serialized through
 * ModularSheetJsonSerializer rather than generated code.
 */
package ru.belnolor.common.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.ModularSheetJsonSerializer

@Serializable(with = ModularSheetJsonSerializer::class)
sealed interface ModularSheetJson {
    /**
     * The inline value class wraps the string without a separate wrapper object wherever it stays
     * unboxed.
     */
    @JvmInline
    value class Data(val jsonValue: String) : ModularSheetJson

    data object Empty : ModularSheetJson
}
