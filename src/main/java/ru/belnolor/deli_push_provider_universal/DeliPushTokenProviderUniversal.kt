/*
 * Supplies the DeliPushTokenService that matches the platform the resolver reports: Firebase for
 * Google, HMS for Huawei, and the unknown-platform service otherwise. The choice is made once, on
 * the first createTokenService call, and that same instance is returned on every later call.
 */
package ru.belnolor.deli_push_provider_universal

import android.content.Context
import ru.belnolor.deli_push_provider.DeliPushTokenProvider
import ru.belnolor.deli_push_provider.service.DeliPushTokenService
import ru.belnolor.deli_push_provider.service.UnknownDeliPushTokenService
import ru.belnolor.deli_push_provider_gms.service.FirebaseDeliPushTokenService
import ru.belnolor.deli_push_provider_universal.service.HmsDeliPushTokenService
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

/**
 * Универсальный поставщик токенов для GMS и HMS.
 * @property serviceResolver правило определение используемого сервиса.
 * @property tokenServiceLazy лениво вычисляемый [DeliPushTokenService] для запроса токена пушей.
 */
internal class DeliPushTokenProviderUniversal(
    context: Context,
    serviceResolver: ServiceResolver,
) : DeliPushTokenProvider() {
    private val serviceResolver = serviceResolver
    /**
     * Because this is lazy, the resolver runs on the first token request rather than at
     * construction. The lambda holds the context until then.
     */
    private val tokenServiceLazy = lazy { selectTokenService(context) }

    private fun selectTokenService(context: Context): DeliPushTokenService {
        // The when has no else branch, so any new Service subtype needs a branch here before this
        // compiles.
        return when (serviceResolver.resolve()) {
            is Service.Google -> FirebaseDeliPushTokenService()
            is Service.Huawei -> HmsDeliPushTokenService(context)
            is Service.Unknown -> UnknownDeliPushTokenService()
        }
    }

    /**
     * Создает запрос токена пушей.
     * @return [DeliPushTokenService].
     */
    override fun createTokenService(): DeliPushTokenService {
        return tokenServiceLazy.value
    }
}
