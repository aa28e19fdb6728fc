package ru.belnolor.customers.ui.mosru

import ru.belnolor.customers.domain.entity.MosRuSignInScreenData

/**
 * What the sign-in screen is opened with, as its navigation route carries it.
 */
data class MosRuSignInUiData(
    val screenData: MosRuSignInScreenData,
) {
    fun toDomain(): MosRuSignInScreenData = screenData
}
