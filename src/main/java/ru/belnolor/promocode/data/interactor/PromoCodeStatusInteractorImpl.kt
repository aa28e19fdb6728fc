/*
 * Records each checked code in the repository and then emits it on a shared flow that is created
 * lazily on first use.
 */
package ru.belnolor.promocode.data.interactor

import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.promocode.domain.interactor.PromoCodeStatusInteractor
import ru.belnolor.promocode.domain.repo.PromoCodeRepo

internal class PromoCodeStatusInteractorImpl(
    private val repo: PromoCodeRepo,
) : PromoCodeStatusInteractor {

    private val flow get() = flowLazy.value
    private val flowLazy = lazy(::createFlow)
    private fun createFlow() = MutableSharedFlow<String>()

    /**
     * On a MutableSharedFlow built with default arguments, emit suspends until every current
     * subscriber takes the value, and returns at once when there are none.
     */
    override suspend fun checkStatus(code: String) {
        repo.forgetCode(code)
        flow.emit(code)
    }
}
