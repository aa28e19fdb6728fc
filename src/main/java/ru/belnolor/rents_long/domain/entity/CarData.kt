package ru.belnolor.rents_long.domain.entity

import ru.belnolor.rents_long_api.domain.entity.search.CarConfigurations

/**
 * Дата класс с параметрами запроса автомобилей и их конфигурациями.
 */
data class CarData(
    val carParams: CarsQueryParams,
    val carConfigurations: CarConfigurations,
)
