/*
 * Picks the SMS code retriever for the device's platform services. On first read of retriever, it
 * asks the service resolver which services exist and builds the Google, Huawei or universal
 * implementation, which is then reused.
 */
package ru.belnolor.authorization.domain.code.sms_retriever.provider

import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetriever
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetrieverGms
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetrieverHms
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetrieverUniversal
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver
import ru.belnolor.util.android.domain.ActivityManager

internal class CodeRetrieverProviderImpl(
        private val activityManager: ActivityManager,
        private val serviceResolver: ServiceResolver
) : CodeRetrieverProvider {

    /**
     * by lazy runs the resolution once, so later reads return the same instance.
     */
    override val retriever: CodeRetriever by lazy {
        val serviceName = serviceResolver.resolve()
        // The when is the lazy block's result, so it must cover every Service value.
        when (serviceName) {
            Service.Google -> {
                CodeRetrieverGms(activityManager)
            }
            Service.Huawei -> {
                CodeRetrieverHms()
            }
            Service.Unknown -> {
                CodeRetrieverUniversal()
            }
        }
    }

}
