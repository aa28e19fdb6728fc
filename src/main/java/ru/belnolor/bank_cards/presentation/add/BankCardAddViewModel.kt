/*
 * Drives the add-card screen: on init it loads card-list metadata and emits a command to start a
 * payment with its start and stop URLs. When the screen submits the resulting URL, it extracts an
 * order id, finishes the add, reloads the default card, passes it to the change interactor and
 * navigates up. Both flows set the loading flag around their work, run interactor calls on the
 * default dispatcher, and on failure emit an error command whose "retry" action reruns the same
 * flow.
 */
package ru.belnolor.bank_cards.presentation.add

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.bank_cards.data.mapper.BankCardAddEntityMapper
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class BankCardAddViewModel(
    private val dispatchersProvider: DispatchersProvider,
    private val bankCardsInteractor: BankCardsInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val entityMapper: BankCardAddEntityMapper,
    private val coordinator: Coordinator<BankCardsPath>,
    private val changeInteractor: BankCardsChangeInteractor,
    private val dataInteractor: BankCardsDataInteractor,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with loading set, matching the load that startCardAdd begins from onInit.
     */
    val stateLiveData = createOnActiveLiveData(BankCardAddViewState(true))
    val commandEvent = createEventLiveData<BankCardAddViewCommand>()

    override fun onInit() {
        super.onInit()
        startCardAdd()
    }

    fun submitCard(url: String) {
        finishCardAdd(url)
    }

    private fun finishCardAdd(url: String) {
        viewModelScope.launchWithStrategy({
            // If the state value is null, the safe call leaves it null instead of creating a
            // state.
            stateLiveData.value = stateLiveData.value?.copy(loading = true)
            val orderId = entityMapper.extractOrderId(url)
            // The block returns the default card of the list reloaded after the add is finished
            // by order id.
            val optCard = withContext(dispatchersProvider.default) {
                bankCardsInteractor.finishAddCard(orderId)
                dataInteractor.getDefaultCard(true)
            }
            changeInteractor.clear()
            changeInteractor.updateCard(optCard)
            // Navigation runs only after the card has been handed to the change interactor, so a
            // failure before it keeps the user here.
            coordinator.navigate(BankCardsPath.Up)
        }, {
            // Retry reruns with the same URL, so the order id is extracted again; any other action
            // string does nothing.
            commandEvent.value = BankCardAddViewCommand.ShowError(
                errorUiMapper.toUiError(it),
            ) { action ->
                if (action == "retry") finishCardAdd(url)
            }
        }, {
            stateLiveData.value = stateLiveData.value?.copy(loading = false)
        })
    }

    private fun startCardAdd() {
        viewModelScope.launchWithStrategy({
            stateLiveData.value = stateLiveData.value?.copy(loading = true)
            val meta = withContext(dispatchersProvider.default) {
                bankCardsInteractor.getCardList()
            }
            // Only startUrl and stopUrl of the loaded metadata are used, passed to the screen to
            // open the payment.
            commandEvent.value = BankCardAddViewCommand.StartPayment(meta.startUrl, meta.stopUrl)
        }, {
            commandEvent.value = BankCardAddViewCommand.ShowError(
                errorUiMapper.toUiError(it),
            ) { action ->
                if (action == "retry") startCardAdd()
            }
        }, {
            stateLiveData.value = stateLiveData.value?.copy(loading = false)
        })
    }
}
