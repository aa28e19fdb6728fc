package ru.belnolor.constructor_tariff.domain.entity

import ru.belnolor.constructor.domain.entity.ConstructorResult

/**
 * Результат работы конструктора тарифов.
 *
 * @property tariffId ID выделенного тарифа.
 * @property confirmation запрос подтверждения для продолжения работы.
 * @property selectedInsurancesIds ID выбранных видов страхования.
 */
class TariffConstructorResult(
    val tariffId: String,
    val confirmation: String?,
    val selectedInsurancesIds: List<String>
) : ConstructorResult
