package ru.belnolor.constructor_booking.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/** Параметры инициализации Флоу конструктора. */
data class ConstructorBookingStartParams(
    /** Содержит список опций для выбора. */
    val payload: SerializedField? = null,
    /** id пакета бронирования, выбранного пользователем. */
    val selectedBookingPackageIdByUser: String? = null,
) : Serializable
