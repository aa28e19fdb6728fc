package ru.belnolor.deli_push_provider_gms

import ru.belnolor.deli_push_provider.DeliPushTokenProvider
import ru.belnolor.deli_push_provider.service.DeliPushTokenService
import ru.belnolor.deli_push_provider_gms.service.FirebaseDeliPushTokenService

/**
 * Поставщик токенов для GMS.
 * @property serviceLazy лениво вычисляемый [DeliPushTokenService] для запроса токена пушей.
 */
internal class DeliPushTokenProviderGms : DeliPushTokenProvider() {
    /**
     * Created on first createTokenService call; every later call returns the same
     * FirebaseDeliPushTokenService instance.
     */
    private val serviceLazy = lazy { FirebaseDeliPushTokenService() }

    /**
     * Создает запрос токена пушей.
     * @return [DeliPushTokenService].
     */
    override fun createTokenService(): DeliPushTokenService {
        return serviceLazy.value
    }
}
