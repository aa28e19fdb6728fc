package ru.belnolor.belnolor_core.domain.interactor

/**
 * Контракт инициализации приложения.
 */
interface AppInitializer {
    /**
     * Runs the app's startup work through this contract.
     */
    fun initialize()
}
