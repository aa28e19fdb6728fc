/*
 * Accepts one constructor result per call and returns nothing.
 */
package ru.belnolor.constructor.domain.interactor

import ru.belnolor.constructor.domain.entity.ConstructorResult

interface ConstructorResultPublisher {
    fun publish(result: ConstructorResult)
}
