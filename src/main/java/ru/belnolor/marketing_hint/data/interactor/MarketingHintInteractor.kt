/*
 * Keeps the latest marketing hint in a state flow and refreshes it from the API whenever an update
 * request is emitted. Requests come from a repeating one-minute ticker, from rent changes between
 * booking and no rent, from marking a hint viewed, and from publish. A single collector turns each
 * request into a fetch. A newer request cancels an unfinished fetch. publish links a Job to the
 * next fetch so its caller can wait for that fetch to finish.
 */
package ru.belnolor.marketing_hint.data.interactor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.marketing_hint.data.api.MarketingHintApi
import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.marketing_hint.domain.interactor.HintInteractor
import ru.belnolor.marketing_hint.domain.interactor.MarketingHintPublisher
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class MarketingHintInteractor(
    private val api: MarketingHintApi,
    private val runner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val rentObserver: RentObserver,
) : HintInteractor, MarketingHintPublisher {

    private companion object {
        /**
         * One minute in milliseconds, used both as the ticker period and as the retry delay for
         * the subscriptions.
         */
        const val tickTime = 60 * 1000L
    }

    private val hintState = MutableStateFlow<MarketingHint?>(null)
    /**
     * With no replay or buffer, emit suspends until the collector takes the request, and requests
     * emitted while nobody collects are dropped.
     */
    private val updateRequests = MutableSharedFlow<Unit>()
    /**
     * Set by publish and completed in updateHint's finally block, whether the fetch succeeds,
     * fails or is cancelled.
     */
    private var timerJob: CompletableJob? = null

    init {
        // Both subscriptions run under one tag, and failures are logged and handled with the Retry
        // strategy using tickTime.
        runner.runInScope(
            block = {
                launch { subscribeOnHintUpdateRequests() }
                launch { subscribeOnRentInfo() }
            },
            onError = { Timber.d(it) },
            logTag = "job_update_hint",
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(tickTime)
        )
    }

    fun getHintState(): Flow<MarketingHint?> {
        return hintState
    }

    suspend fun setHintViewed(id: String) {
        api.markMarketingHintViewed(id)
        emitUpdateRequest()
    }

    fun resetTimerImmediately() {
        resetTimer(true)
    }

    fun stopTimer() {
        cancelTimer()
    }

    private suspend fun emitUpdateRequest() {
        updateRequests.emit(Unit)
    }

    /**
     * Cancelling first means a restart replaces the running ticker under the same tag rather than
     * adding a second one.
     */
    private fun resetTimer(isRequestImmediate: Boolean) {
        cancelTimer()
        startTimer(isRequestImmediate)
    }

    private fun startTimer(isRequestImmediate: Boolean) {
        runner.runInScope(
            block = {
                if (isRequestImmediate) {
                    emitUpdateRequest()
                }
                while (true) {
                    delay(tickTime)
                    emitUpdateRequest()
                }
            },
            logTag = "job_update_ticker"
        )
    }

    private fun cancelTimer() {
        runner.cancel("job_update_ticker")
    }

    /**
     * The last fetch result replaces the state, and a failed fetch sets it to null.
     */
    private suspend fun subscribeOnHintUpdateRequests() {
        updateRequests
            .mapLatest { updateHint() }
            .collect { hintState.emit(it) }
    }

    private suspend fun subscribeOnRentInfo() {
        // Only booking states and "no rent" matter; consecutive booking states count as one
        rentObserver.rentFlow
            .map { it?.state }
            .filter { it is RentState.Book || it == null }
            .distinctUntilChanged { a, b -> isSameBookState(a, b) }
            .collect {
                emitUpdateRequest()
                // Passes false because a request was just emitted, so the next tick comes a full
                // minute from now.
                resetTimer(false)
            }
    }

    private fun isSameBookState(a: RentState?, b: RentState?): Boolean {
        return a is RentState.Book && b is RentState.Book || a == null && b == null
    }

    private suspend fun updateHint(): MarketingHint? {
        // Captured at the start so that the job pending when this fetch began is completed, and
        // the field is cleared only if publish has not replaced it since.
        val job = timerJob
        return try {
            withContext(dispatchers.default()) {
                api.getActiveMarketingHint()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Timber.d(t)
            null
        } finally {
            job?.complete()
            if (timerJob === job) timerJob = null
        }
    }

    override suspend fun fetchHint(): ModularSheetJson {
        return api.getActiveAdditionalHints()
    }

    // Requests a hint update and suspends until it has been processed
    override suspend fun publish() {
        timerJob?.complete()
        // join below waits until a fetch that picked up this job reaches its finally block.
        timerJob = Job()
        emitUpdateRequest()
        timerJob?.join()
    }

}
