/*
 * Two singleton actions, Expand and Collapse; the private constructor blocks any other subclass.
 */
package ru.belnolor.car.domain.entity

sealed class CarCardAction private constructor() {
    object Expand : CarCardAction()
    object Collapse : CarCardAction()
}
