package ru.belnolor.promocode.domain.interactor

interface PromoCodeStatusInteractor {
    /**
     * Returns Any, so callers must cast or type-check the status themselves.
     */
    suspend fun checkStatus(code: String): Any
}
