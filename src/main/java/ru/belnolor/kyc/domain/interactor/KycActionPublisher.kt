/*
 * Write side of KYC events: pushes a single action or state per call.
 */
package ru.belnolor.kyc.domain.interactor

import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState

interface KycActionPublisher {

    fun publishAction(action: KycAction)

    fun publishState(state: KycState)

}
