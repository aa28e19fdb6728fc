package ru.fendatia.cbr.core

import android.app.Activity
import java.util.Locale
import ru.fendatia.cbr.core.data.listener.TokenExpirationHandler
import ru.fendatia.cbr.core.data.model.CBRCompletionResult
import ru.fendatia.cbr.core.data.model.CBRInvalidParametersException
import ru.fendatia.cbr.core.data.model.CBRLivenessReason
import ru.fendatia.cbr.core.data.model.CBRSDKState
import ru.fendatia.cbr.presentation.screen.CBRAppActivity

/**
 * Entry point of the SDK: a host builds one [SDK] per check with [Builder] and launches it.
 */
@LoggerMarker
object CBRMobileSDK {

    /** The check whose screen is open; the flow's screens report to it. */
    internal var current: SDK? = null

    class Builder(private val activity: Activity) {
        private var baseUrl: String? = null
        private var accessToken: String? = null
        private var tokenExpirationHandler: TokenExpirationHandler? = null
        private var locale: Locale = Locale.getDefault()
        private var onStateChange: ((CBRCompletionResult, CBRSDKState) -> Unit)? = null
        private var cancelActionHandler: ((String?, String?) -> CBRActionResult)? = null

        fun withBaseUrl(baseUrl: String): Builder = apply { this.baseUrl = baseUrl }

        fun withAccessToken(accessToken: String, onTokenExpiration: TokenExpirationHandler): Builder = apply {
            this.accessToken = accessToken
            this.tokenExpirationHandler = onTokenExpiration
        }

        fun withLocale(locale: Locale): Builder = apply { this.locale = locale }

        fun withHandlers(
            onStateChange: ((CBRCompletionResult, CBRSDKState) -> Unit)? = null,
            cancelActionHandler: ((String?, String?) -> CBRActionResult)? = null,
        ): Builder = apply {
            this.onStateChange = onStateChange
            this.cancelActionHandler = cancelActionHandler
        }

        /** Throws [CBRInvalidParametersException] naming each required parameter left unset. */
        fun build(): SDK {
            val messages = listOfNotNull(
                "baseUrl is not set".takeIf { baseUrl.isNullOrBlank() },
                "accessToken is not set".takeIf { accessToken.isNullOrBlank() },
            )
            if (messages.isNotEmpty()) throw CBRInvalidParametersException(messages)
            return SDK(
                activity,
                baseUrl!!,
                accessToken!!,
                tokenExpirationHandler,
                locale,
                onStateChange,
                cancelActionHandler,
            )
        }
    }

    class SDK internal constructor(
        private val activity: Activity,
        val baseUrl: String,
        val accessToken: String,
        val tokenExpirationHandler: TokenExpirationHandler?,
        val locale: Locale,
        private val onStateChange: ((CBRCompletionResult, CBRSDKState) -> Unit)?,
        private val cancelActionHandler: ((String?, String?) -> CBRActionResult)?,
    ) {
        var state: CBRSDKState = CBRSDKState.Ready
            private set

        /** Set by the open screen: closes it. */
        internal var closeScreen: (() -> Unit)? = null

        fun launch() {
            current = this
            state = CBRSDKState.Initial
            activity.startActivity(CBRAppActivity.newIntent(activity))
        }

        fun dismiss() {
            closeScreen?.invoke()
            closeScreen = null
            if (current === this) current = null
        }

        /**
         * The user asks to leave the check: the host's handler decides; true when the check
         * closes, after the host has had the outcome.
         */
        internal fun cancel(reason: CBRLivenessReason, actionId: String? = null): Boolean {
            val answer = cancelActionHandler?.invoke(reason.name, actionId) ?: CBRActionResult.Cancel
            if (answer != CBRActionResult.Cancel) return false
            finish(CBRCompletionResult.SuccessTermination(reason))
            return true
        }

        /** The check has ended: the host hears the outcome once, with the state reached. */
        internal fun finish(result: CBRCompletionResult) {
            if (current === this) current = null
            closeScreen = null
            onStateChange?.invoke(result, state)
        }
    }
}
