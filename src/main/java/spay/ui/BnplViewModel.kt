/*
 * Exposes the state of a buy-now-pay-later screen as StateFlows and turns the screen's actions
 * into navigation messages, session updates and analytics events. The constructor builds a chain
 * from the session's plan state: the plan flow feeds the offer, sums, block and offer-text flows,
 * and the raw plan state also feeds the agreement flow. Construction then throws unless the cards
 * state holder currently reports an ErrorResult. handleAction reads the same PaymentSession and
 * sends its messages through host cast to OrderRepository.
 */
package spay.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

internal class BnplViewModel(
    analytics: ClickstreamAnalytics,
    session: AnalyticsSession,
    sessionStore: SessionStore?,
    val host: PaymentState?,
    val apiClient: ApiClient?,
    val router: BnplRouter?
) : BaseSessionViewModel(analytics, session, host) {

    val bnplInfoFlow: StateFlow<BnplInfo?>
    val paymentPlanFlow: StateFlow<Any?>
    val offerFlow: StateFlow<Any?>
    val offerTextFlow: StateFlow<Any?>
    val agreementFlow: StateFlow<Any?>
    val loadingFlow: StateFlow<Boolean?>
    val approvedFlow: StateFlow<Boolean?>

    init {

        // session must be a PaymentSession; any other type makes this cast throw, and construction
        // fails.
        val paymentSession = session as PaymentSession
        val repository = paymentSession.bnplPlanState

        // Holds the bnplInfo value read at construction; no reference to the mutable flow is kept,
        // so this flow never emits another value.
        bnplInfoFlow = MutableStateFlow(paymentSession.bnplInfo).asStateFlow()

        val paymentPlanOperator = repository
            .transformLatest(paymentPlanTransform())
        // WhileSubscribed collects upstream only while a collector is active, and each derived
        // flow holds null until its upstream first emits.
        val sharingStarted = SharingStarted.WhileSubscribed()
        paymentPlanFlow = paymentPlanOperator
            .stateIn(viewModelScope, sharingStarted, null)

        val offerTransform = paymentPlanFlow
            .transformLatest(offerTransform())
        offerFlow = offerTransform
            .stateIn(viewModelScope, sharingStarted, null)

        val sumLambda = offerFlow
            .transformLatest(SumAmountsLambda())
        val sumAmounts = sumLambda
            .stateIn(viewModelScope, sharingStarted, null)

        // Eagerly starts this chain as soon as the view model is created and keeps it running for
        // the life of viewModelScope, unlike the other shared flows here.
        val blockTransform = paymentPlanFlow
            .transformLatest(paymentBlockTransform(this))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        // Extracts the URLs from the offer text of each plan as the plan flow emits; they are
        // null while no plan is available.
        val offers = paymentPlanFlow.map { plan ->
            val planValue = plan as PaymentPlanBnplResponseBody?
            val singleValue = if (planValue != null) {
                planValue.offerText
            } else {
                null
            }
            singleValue?.let { offerText -> StringUtils.extractUrls(offerText) }
        }
        // Recomputed whenever either the block flow or the extracted URLs change, once both have
        // emitted at least once.
        val textTransform = blockTransform
            .combine(offers, textTransform())
        offerTextFlow = textTransform
            .stateIn(viewModelScope, sharingStarted, null)

        // Pairs the latest sums with a separately shared transform of the raw plan state, so
        // agreementFlow reads the plan state directly rather than through paymentPlanFlow.
        val agreementAmounts = sumAmounts
            .combine(
                repository.transformLatest(agreementTransform())
                    .stateIn(viewModelScope, sharingStarted, null),
                agreementCombine()
            )
        agreementFlow = agreementAmounts.stateIn(
            viewModelScope, sharingStarted, null
        )

        val statusFlow = paymentSession.status
        // loadingFlow is the session's status flow object itself, so it follows every status
        // change; approvedFlow derives from it and starts at false.
        loadingFlow = statusFlow
        val acceptPayment = loadingFlow
            .transformLatest(acceptPayment())
        val booleanValue = false
        approvedFlow = acceptPayment
            .stateIn(viewModelScope, sharingStarted, booleanValue)

        // Only an error state is expected when this screen is created
        val stateHolder = sessionStore as CardsStateHolder
        // sessionStore must be a non-null CardsStateHolder or the cast above throws; any status
        // other than an ErrorResult aborts construction, with the current state's text as the
        // message.
        if (stateHolder.currentState().status !is ErrorResult) {
            throw InvalidPaymentStateException(stateHolder.currentState().toString())
        }
    }

    /**
     * Dispatches by Action type; any type that is not matched below reaches the else branch and
     * throws NoWhenBranchMatchedException.
     */
    fun handleAction(action: Action) {
        when {
            action is OpenContract -> {

                // Launched on Dispatchers.Default in viewModelScope, so the GoTo message may be
                // sent after handleAction has returned; host must be an OrderRepository or the
                // cast throws inside the coroutine.
                viewModelScope.launch(Dispatchers.Default) {
                    val paymentSession = session as PaymentSession
                    val msg = GoTo(paymentSession.contractUrl)
                    (host as OrderRepository).send(msg)
                }
            }

            action is OpenAgreement -> {

                viewModelScope.launch(Dispatchers.Default) {
                    val paymentSession = session as PaymentSession
                    val msg = GoTo(paymentSession.agreementUrl)
                    (host as OrderRepository).send(msg)
                }
            }

            action is BnplViewAppeared -> {

                val event = AnalyticsEvent(
                    EventType.LC_BNPL_VIEW_APPEARED,
                    ScreenName.BNPL_VIEW,
                    EventSource.LC
                )
                EventTracker.sendEvent(event)
            }

            action is BnplViewDisappeared -> {

                val event = AnalyticsEvent(
                    EventType.LC_BNPL_VIEW_DISAPPEARED,
                    ScreenName.BNPL_VIEW,
                    EventSource.LC
                )
                EventTracker.sendEvent(event)
            }
            action is TouchItem -> {

                // Index 0 logs a contract touch and index 1 an agreement touch; any other index
                // logs nothing but still opens the URL below.
                when (action.index) {

                    0 -> {

                        val event = AnalyticsEvent(
                            EventType.TOUCH_CONTRACT_VIEW,
                            ScreenName.BNPL_VIEW,
                            EventSource.TOUCH
                        )
                        EventTracker.sendEvent(event)
                    }

                    1 -> {

                        val event = AnalyticsEvent(
                            EventType.TOUCH_AGREEMENT_VIEW,
                            ScreenName.BNPL_VIEW,
                            EventSource.TOUCH
                        )
                        EventTracker.sendEvent(event)
                    }
                }
                // Unlike OpenContract and OpenAgreement, this send runs synchronously on the
                // caller's thread.
                val msg = OpenUrl(action.url)
                (host as OrderRepository).send(msg)
            }
            // The approval value is stored in the session before the analytics event is sent,
            // whether approved is true or false.
            action is ApproveBnpl -> {

                (session as PaymentSession).approveState.value = action.approved

                val event = AnalyticsEvent(
                    EventType.TOUCH_APPROVE_BNPL, ScreenName.BNPL_VIEW, EventSource.TOUCH
                )
                EventTracker.sendEvent(event)
            }

            else ->

                throw NoWhenBranchMatchedException()
        }
    }
}
