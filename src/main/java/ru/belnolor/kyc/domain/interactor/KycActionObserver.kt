package ru.belnolor.kyc.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState

interface KycActionObserver {
    val actions: Flow<KycAction>
    val states: Flow<KycState>
}
