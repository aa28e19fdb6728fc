package ru.belnolor.util.android.domain

/**
 * Пустой объект-маркер версий приложения.
 */
object Versions
