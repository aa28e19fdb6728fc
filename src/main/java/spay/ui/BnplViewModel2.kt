/*
 * Backs a share-link screen. The link is read once from the cards state at construction and
 * exposed as a StateFlow. It is also combined with the payment session state into one state for
 * the UI. Each view event logs an analytics event, and back and share events may also push a
 * screen effect through the router or a one-time message carrying the link. Construction fails
 * unless the cards state content is a share-link payload.
 */
package spay.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import spay.sdk.R
import spay.sdk.domain.model.PayStrategy

class BnplViewModel2(
    ec: ClickstreamAnalytics,
    cl: AnalyticsSession,
    private val router: SessionStore,
    sn: PaymentState
) : BaseSessionViewModel(ec, cl, router), EventReceiver {

    private val shareLinkFlow = MutableStateFlow<String?>(null)
    val shareLink: StateFlow<String?> = shareLinkFlow.asStateFlow()

    val messageState = MutableStateFlow<OneTimeEvent<Any?>?>(null)
    val messageFlow: StateFlow<OneTimeEvent<Any?>?> = messageState.asStateFlow()

    /**
     * Built with stateIn and WhileSubscribed, so the combine runs only while collected and starts
     * as null; the cast to PaymentSession throws if the session is of another type.
     */
    val combinedState: StateFlow<Any?> = combine(
        (cl as PaymentSession).sessionState.asStateFlow(),
        shareLink,
        ::MapLookup
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        val forgeSn = sn as CardsStateHolder
        val state = forgeSn.state
        val content = state.content

        // Any other content aborts construction, with the state's text in the exception.
        if (content !is ShareLinkPayload) {
            throw IllegalCardsStateException(state.toString())
        }

        shareLinkFlow.value = content.url
    }

    override fun onEvent(event: ViewEvent) {
        when (event) {
            TouchBackAction -> {
                val hc1 = AnalyticsEvent2(EventType.TOUCH_BACK, LogLevel2.WEB_VIEW, LogEvent.TOUCH)
                analytics.sendEvent(hc1)

                // Pay-in-parts-only sessions get PartsOnlyEffect; all others get a message effect
                // with false as its second argument.
                val kn: ScreenEffect = if ((paymentSession as PaymentSession).payStrategy() is PayStrategy.PayWithPartsOnly) {
                    PartsOnlyEffect
                } else {
                    ShowMessageEffect(MessageText, false)
                }

                (router as OrderRepository).emit(kn)
            }

            ShareAction -> {
                val hc1 = AnalyticsEvent2(EventType.TOUCH_SHARE, LogLevel2.WEB_VIEW, LogEvent.TOUCH)
                analytics.sendEvent(hc1)

                val link = shareLink.value
                if (link != null) {
                     val result = Resource(
                        R.string.spay_bnpl_share_link_message,
                        listOf(link)
                    )
                    // Nothing is emitted while the link is null; the string resource gets the link
                    // as its single format argument.
                    messageState.value = OneTimeEvent(result)
                }
            }

            AppearedAction -> {
                val hc1 = AnalyticsEvent2(EventType.LC_WEB_VIEW_APPEARED, LogLevel2.WEB_VIEW, LogEvent.LC)
                analytics.sendEvent(hc1)
            }

            DisappearedAction -> {
                val hc1 = AnalyticsEvent2(EventType.LC_WEB_VIEW_DISAPPEARED, LogLevel2.WEB_VIEW, LogEvent.LC)
                analytics.sendEvent(hc1)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
