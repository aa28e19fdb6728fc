/*
 * Serializable launch arguments for the insurance host screen: either load content or show an
 * already serialized payload, plus the opening screen type.
 */
package ru.belnolor.insurance.navigation

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.insurance.domain.entity.InsuranceScreenType

data class InsuranceStartParams(
    val flow: Flow,
    val screenType: InsuranceScreenType,
) : Serializable {

    sealed class Flow : Serializable {
        object Load : Flow()
        data class Show(val serializedField: SerializedField) : Flow()
    }
}
