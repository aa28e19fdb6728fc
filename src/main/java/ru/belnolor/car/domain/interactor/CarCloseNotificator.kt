/*
 * Pairs a Boolean Flow with separate setters for closing and visibility flags.
 */
package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarCloseNotificator {

    fun observe(): Flow<Boolean>

    fun setClosing(closing: Boolean)

    fun setVisible(visible: Boolean)
}
