package ru.belnolor.promocode.domain.interactor

interface PromoCodeStatusInteractor {
    /**
     * Remembers the code and tells the subscribers to check its status.
     */
    suspend fun checkStatus(code: String)
}
