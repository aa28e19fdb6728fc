package ru.belnolor.common.domain.exceptions

// Самый базовый класс.
open class ApplicationDataException(message: String? = null) : Throwable(message)
