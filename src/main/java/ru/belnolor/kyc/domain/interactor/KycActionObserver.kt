/*
 * Read side of KYC events: separate streams of published actions and states.
 */
package ru.belnolor.kyc.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState

interface KycActionObserver {
    fun actions(): Flow<KycAction>
    fun states(): Flow<KycState>
}
