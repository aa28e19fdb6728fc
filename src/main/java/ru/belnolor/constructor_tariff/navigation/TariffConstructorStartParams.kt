package ru.belnolor.constructor_tariff.navigation

import ru.belnolor.constructor.navigation.params.ConstructorStartParams

/**
 * Параметры для конструктора тарифа.
 */
class TariffConstructorStartParams(
    override val title: String,
    val carId: String,
    val tariffId: String,
    private val selectedInsurancesIds: List<String>
) : ConstructorStartParams(title)
