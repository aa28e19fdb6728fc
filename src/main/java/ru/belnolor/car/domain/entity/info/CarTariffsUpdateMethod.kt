/*
 * Names the two tariff update methods that CarTariffsUpdatePublisher.publish accepts.
 */
package ru.belnolor.car.domain.entity.info

enum class CarTariffsUpdateMethod {

    SOFT,

    HARD
}
