/*
 * Loads and pays debts through DebtApi, converting results with the mappers, and broadcasts state
 * through two injected flows. The state flow keeps the latest unpaid flag, refreshed after each
 * load and each successful payment. The shared flow carries per-entity payment progress:
 * InProgress, then Failure or Success.
 */
package ru.belnolor.debt.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.debt.data.api.DebtApi
import ru.belnolor.debt.data.mapper.DebtsDtoMapper
import ru.belnolor.debt.data.mapper.PayDtoMapper
import ru.belnolor.debt.domain.entity.DebtsUnpdaidData
import ru.belnolor.debt.domain.entity.PayResultData
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.interactor.DebtsUnpaidInteractor
import ru.belnolor.debt.domain.interactor.DebtsUnpaidObserver
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver

class DebtsUnpaidInteractorImpl(
    private val debtApi: DebtApi,
    private val debtsDtoMapper: DebtsDtoMapper,
    private val payDtoMapper: PayDtoMapper,
    private val payResultPublisher: MutableSharedFlow<PayResultState>,
    private val unpaidPublisher: MutableStateFlow<Boolean>
) : DebtsUnpaidInteractor, DebtsUnpaidPayResultObserver, DebtsUnpaidObserver {

    override suspend fun loadUnpaidDebts(): DebtsUnpdaidData {
        debtApi.getDebts()
            .let { debtsDtoMapper.toUnpaidData(it) }
            .run {
                // On a state flow tryEmit always succeeds; an unchanged flag does not re-notify
                // collectors.
                unpaidPublisher.tryEmit(hasUnpaid)
                return this
            }
    }

    override fun observePayResult(): Flow<PayResultState> = payResultPublisher

    override suspend fun payDebt(entityId: String?, params: String): PayResultData {
        // Emitted before any parsing, so observers see progress even if parsing fails.
        payResultPublisher.tryEmit(PayResultState.InProgress(entityId))
        // Parse, network and mapping errors are all caught here.
        return runCatching {
            payDtoMapper.parse(params)
                .run { debtApi.payDebts(this) }
                .let { payDtoMapper.toPayResultData(it) }
        }.onFailure {
            // Failure is published first, then getOrThrow rethrows the error to the caller.
            payResultPublisher.tryEmit(PayResultState.Failure(entityId))
        }.getOrThrow().run {
            payResultPublisher.tryEmit(PayResultState.Success(entityId))
            // Only reached after a successful payment, so failures leave the last unpaid flag
            // unchanged.
            unpaidPublisher.tryEmit(hasUnpaid)
            this
        }
    }

    override fun observeUnpaid(): Flow<Boolean> = unpaidPublisher

}
