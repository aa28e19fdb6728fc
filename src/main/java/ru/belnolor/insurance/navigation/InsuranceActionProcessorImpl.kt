/*
 * Turns a serialized insurance payload into navigation. Details from the parsed payload are
 * re-serialized into a Show flow and routed as a Widget screen carrying the source name. Nothing
 * is routed without a started top activity or parsed details.
 */
package ru.belnolor.insurance.navigation

import ru.belnolor.common.domain.entity.insurance.InsurancePayloadData
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.util.android.domain.ActivityManager

internal class InsuranceActionProcessorImpl(
    private val router: InsuranceFeatureRouter,
    private val activityManager: ActivityManager,
    private val fieldSerializer: FieldSerializer,
) : InsuranceActionProcessor {

    override fun process(additionalPayload: SerializedField, sourceName: String?) {
        val topStartedActivity = activityManager.topStartedActivity
        val insurancePayloadData = parsePayload(additionalPayload)
        val detailsDto = insurancePayloadData?.details
        // An explicit sourceName takes priority over the payload's own, and orEmpty fills in when
        // both are absent.
        val src = sourceName ?: insurancePayloadData?.sourceName.orEmpty()

        if (topStartedActivity != null && detailsDto != null) {
            val flow = InsuranceStartParams.Flow.Show(fieldSerializer.serialize(detailsDto))
            router.route(InsuranceStartParams(flow, InsuranceScreenType.Widget(src)))
        }
    }

    private fun parsePayload(additionalPayload: SerializedField): InsurancePayloadData? {
        // A deserialization failure or a payload of another type yields null instead of throwing.
        return runCatching { fieldSerializer.deserialize(additionalPayload) as InsurancePayloadData }
            .getOrNull()
    }
}
