/*
 * Derives the state of a pay-in-parts screen from a PaymentSession and turns its user events into
 * analytics and navigation. Most state is a chain of StateFlows rooted in sessionData.
 * listOfCards, paymentPlan and commission map it through use cases, installmentsState follows
 * paymentPlan, count follows installmentsState, and selectedTool follows listOfCards. Each stage
 * uses flatMapLatest over a one-value flowOf and stateIn starting at null, so every stage holds
 * null until its first result. session must be a PaymentSession and router a SessionStoreImpl,
 * since both are cast.
 */
package spay.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import spay.sdk.domain.model.PayStrategy
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

internal class BnplOrderViewModelImpl(
    soundPlayer: ClickstreamAnalytics,
    session: AnalyticsSession,
    val paymentParams: PaymentState,
    val router: SessionStore,
    val authType: ApiClient,
    val userSettings: Logger2,
    val analyticsTracker: AnalyticsTracker
) : BaseSessionViewModel(soundPlayer, session, router) {

    val defaultTool = BnplCardsMode

    private val dl = (session as PaymentSession)
    private val sessionData = dl.sessionData

    val paymentShortInfo = MutableStateFlow(dl.paymentShortInfo).asStateFlow()

    val bnplState = dl.bnplState

    /**
     * Property initializers and init blocks run in text order, so the session's Bnpl state is
     * reset and the flag cleared before any flow below is built.
     */
    init {
        (session as PaymentSession).resetBnpl()
        BnplFlags.isActive = false
    }

    /**
     * With WhileSubscribed, responseUseCase runs for sessionData emissions only while something
     * collects this flow or a flow built on it.
     */
    val listOfCards: StateFlow<ListOfCardsResponseBody?> = sessionData
        .flatMapLatest {
            flowOf(
                responseUseCase(
                    status = it,
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val paymentPlan: StateFlow<PaymentPlanBnplResponseBody?> = sessionData
        .flatMapLatest {
            flowOf(
                fetchPaymentPlan(
                    session = session,
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * paymentPlan starts at null, so installmentsStateUseCase is also called with null before a
     * plan arrives.
     */
    val installmentsState = paymentPlan
        .flatMapLatest {
            flowOf(
                installmentsStateUseCase(
                    paymentPlan = it,
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val count = installmentsState
        .flatMapLatest {
            flowOf(
                countUseCase(
                    installmentsState = it,
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val commission = sessionData
        .flatMapLatest {
            flowOf(
                commissionUseCase(
                    status = it,
                )
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        sessionData
            .map { merchantInfoUseCase(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    val selectedTool: StateFlow<ListOfCardsResponseBody.PaymentToolInfo.Tool?> =
        listOfCards
            .flatMapLatest {
                flowOf(
                    defaultToolMapper(
                        listOfCards = it,
                        order = session
                    )
                )
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Emits the card list only once both it and a selected tool are non-null; the tool only gates
     * the emission.
     */
    val canProceed =
        combine(
            listOfCards.filterNotNull(),
            selectedTool.filterNotNull()
        ) { listOfCards, card, ->
            listOfCards
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * combine needs a value from both inputs, and both start at null, so the first result is
     * false. With count 3 and commission still null it stays false.
     */
    val buttonEnabled: StateFlow<Boolean?> = combine(
        count,
        commission
    ) { count, commission ->
        count != null && commission != null
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Eagerly starts collecting at construction and keeps collecting for viewModelScope's life.
     * This also keeps paymentPlan's upstream and fetchPaymentPlan running whether or not the
     * screen observes anything.
     */
    private val agreement: StateFlow<String?> = paymentPlan
        .flatMapLatest {
            flowOf(getAgreementUseCase(paymentPlan.value))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // The offer text follows the current payment plan
    val agreementText = (combine(
        agreement,
        paymentPlan.map { it?.offerText?.convertHtmlTags() }
    ) { agreement, offer ->
        getAgreementTextUseCase(agreement, offer)
    }).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun onEvent(event: BnplPartsEvent) {
        when (event) {

            is PartsPayClicked -> {
                // Logged before the checks below, so it is recorded even if no navigation follows.
                analytics.logEvent(
                    AnalyticsEvent(
                        AnalyticsAction.TOUCH_PAY,
                        AnalyticsScreen.BNPL_PARTS_VIEW,
                        LogEvent.TOUCH
                    )
                )
                // Needs a selected tool and a loaded card list; first throws if no tool in
                // toolList has the selected card number. One-click use requires the Bnpl feature
                // to be enabled both by user and by system.
                selectedTool.value?.let { selectedTool ->
                    listOfCards.value?.paymentToolInfo?.toolList?.first { tool -> tool.cardNumber == selectedTool.cardNumber }
                        ?.let { card ->
                            val canUseOneClick =
                                FeatureChecker.isEnabled(
                                    authType,
                                    SdkFeature.BNPL,
                                    ActivationMode.BY_USER
                                ) && FeatureChecker.isEnabled(
                                    authType,
                                    SdkFeature.BNPL,
                                    ActivationMode.BY_SYSTEM
                                )
                            // Saved cards are shown only when the refresh-token feature is enabled
                            // and the user is logged in; userSettings must be a Logger2Impl.
                            val shouldShowSavedCards = FeatureChecker.isEnabled(
                                authType,
                                SdkFeature.REFRESH_TOKEN,
                                null
                            ) && (userSettings as Logger2Impl).isLoggedIn
                            val useOneClick = PayWithCardCommand(
                                shouldShowSavedCards,
                                card,
                                canUseOneClick,
                                null
                            )
                            (router as SessionStoreImpl).navigate(useOneClick)
                        }
                }
            }

            is PartsDocumentClicked -> {

                // Source 0 logs a contract view and 1 an agreement view; any other value logs
                // nothing but still opens event.url.
                when (event.source) {
                    0 -> {
                        analytics.logEvent(
                            AnalyticsEvent(
                                AnalyticsAction.TOUCH_CONTRACT_VIEW,
                                AnalyticsScreen.BNPL_PARTS_VIEW,
                                LogEvent.TOUCH
                            )
                        )
                    }

                    1 -> {
                        analytics.logEvent(
                            AnalyticsEvent(
                                AnalyticsAction.TOUCH_AGREEMENT_VIEW,
                                AnalyticsScreen.BNPL_PARTS_VIEW,
                                LogEvent.TOUCH
                            )
                        )
                    }
                }

                val bnplUrl =
                    OpenBnplUrl(
                        event.url
                    )
                (router as SessionStoreImpl).navigate(bnplUrl)
            }

            is PartsCardClicked -> {

                // Before the list loads, countTools is null and orZero turns it into 0. Only with
                // two or more cards is the card list opened; with one card the tap does nothing.
                val tools = listOfCards.value
                val countTools = tools?.paymentToolInfo?.toolList?.size
                if (countTools.orZero() > 1) {
                    analytics.logEvent(
                        AnalyticsEvent(
                            AnalyticsAction.TOUCH_CARD,
                            AnalyticsScreen.BNPL_PARTS_VIEW,
                            LogEvent.TOUCH
                        )
                    )
                    val listOfCards = OpenCardList(
                        defaultTool,
                        null,
                        false
                    )
                    (router as SessionStoreImpl).navigate(listOfCards)
                }

            }

            is PartsAgreementChecked -> {
                // Stores the checkbox state in the shared session and logs the same event for
                // ticking and unticking.
                dl.bnplAgreementAccepted.value = event.data
                analytics.logEvent(
                    AnalyticsEvent(
                        AnalyticsAction.TOUCH_APPROVE_BNPL,
                        AnalyticsScreen.BNPL_PARTS_VIEW,
                        LogEvent.TOUCH
                    )
                )
            }

            is PartsDeclineClicked -> {
                // Runs on Dispatchers.Default, so the use case and navigate calls happen off the
                // main thread. Because && binds tighter than ||, bonuses need the ONE_OF mode and
                // the payment account does not. Bonuses with ONE_OF disabled go to daUseCase;
                // PayStrategyCheckLambda applies the same rule.
                viewModelScope.launch(Dispatchers.Default) {
                    if (dl.payStrategy.value == PayStrategy.PayWithBonuses && FeatureChecker.isModeEnabled(
                            authType,
                            FeatureMode.ONE_OF
                        ) ||
                        dl.payStrategy.value == PayStrategy.PayWithPaymentAccount
                    ) {
                        (router as SessionStoreImpl).navigate(processPayUseCase())
                    } else {
                        (router as SessionStoreImpl).navigate(daUseCase())
                    }
                }
            }
        }
    }
}
