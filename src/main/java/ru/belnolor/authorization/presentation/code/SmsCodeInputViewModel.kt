/*
 * Drives the SMS code confirmation screen: it fills a private payload from the authorization flow
 * data, runs a one-second resend countdown and accepts codes typed by the user or pushed by the
 * code retriever. Every payload change is projected into the observable state through updateState,
 * while one-off actions such as keyboard, error dialogs and permission requests go out through
 * commands. A code of full length triggers submit, which authorizes, stores the returned user
 * status and then calls updateConfig. updateConfig either asks for the notification permission or
 * navigates by status, and permission results come back through onPermissionResult to finish
 * navigation.
 */
package ru.belnolor.authorization.presentation.code

import android.Manifest
import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.authorization.R
import ru.belnolor.authorization.domain.authorization.AuthorizationInteractor
import ru.belnolor.authorization.domain.authorization.UserStatus
import ru.belnolor.authorization.domain.code.GetSmsCodeMaskInteractor
import ru.belnolor.authorization.domain.code.GetSmsCodeResendSecondsLengthInteractor
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetriever
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.model.analytics.AuthorizationEvents
import ru.belnolor.authorization.domain.phone.SignUpInteractor
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.maskNumbersCount

/** Ввод кода авторизации из смс */
class SmsCodeInputViewModel(
    private val dispatchersProvider: DispatchersProvider,
    private val authorizationInteractor: AuthorizationInteractor,
    getSmsCodeMaskInteractor: GetSmsCodeMaskInteractor,
    getSmsCodeResendSecondsLengthInteractor:
        GetSmsCodeResendSecondsLengthInteractor,
    private val authorizationFlowData: AuthorizationFlowData,
    private val coordinator: Coordinator<AuthPath>,
    private val analytics: Analytics,
    private val authorizationEvents: AuthorizationEvents,
    private val clientIdProvider: AnalyticsClientIdProvider,
    private val errorMapper: ErrorUiMapper,
    private val resourceManager: ResourceManager,
    private val signUpInteractor: SignUpInteractor,
    private val configUpdater: ConfigUpdater,
    private val smsCodeRetriever: CodeRetriever,
    private val menuStatePublisher: MenuStatePublisher,
    private val permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Handle of the running countdown; setupResendTimer replaces it, and resetResendTimer and
     * onCleared cancel it.
     */
    private var resendTimerJob: Job? = null
    /**
     * Number of digit placeholders in the SMS code mask; once the typed code reaches this length,
     * it is submitted automatically.
     */
    private val codeLength =
        getSmsCodeMaskInteractor.getSmsCodeMask().maskNumbersCount()
    /**
     * Countdown length in seconds before a resend is allowed; it also seeds retrySecondsLeft.
     */
    private val resendSeconds =
        getSmsCodeResendSecondsLengthInteractor.getSmsCodeResendSecondsLength()

    val commands = createEventLiveData<SmsCodeViewCommand>()

    /**
     * Raw screen data that the view never reads directly; updateState turns it into the state
     * below.
     */
    private val payload = createViewPayload(
        SmsCodeInputViewPayload(
            currentSmsCode = "",
            currentPhone = "",
            phoneMask = "",
            retrySecondsLeft = resendSeconds,
            isShowResendButton = false,
            isCodeIncorrect = false,
            userStatus = null,
        )
    )
    val state = createMutableLiveData(
        SmsCodeInputViewState(
            loading = false,
            phone = "",
            phoneMask = "",
            retryText = "",
            isShowResendButton = false,
        )
    )

    /**
     * Copies the phone into the payload first so that the updateState and timer calls after it
     * render the real phone and mask rather than the empty defaults.
     */
    override fun onInit() {
        with(authorizationFlowData) {
            val countryCode = this.countryCode
            // phoneMask joins the bracketed country-code mask and the country phone pattern with a
            // space; for a phoneCode of length 1 it starts with "+[0] ".
            payload.update {
                copy(
                    currentPhone = phone,
                    phoneMask = countryCode?.codeMask() + " " +
                            countryCode?.phonePattern,
                )
            }
        }
        updateState()
        setupResendTimer()
        commands.setValue(SmsCodeViewCommand.ShowKeyboard)
        // Analytics are tracked on the default dispatcher so that getting the client id does not
        // run on the main thread.
        viewModelScope.launchWithStrategy {
            withContext(dispatchersProvider.default) {
                analytics.track(
                    authorizationEvents.addCodeShown(
                        clientIdProvider.getClientId()
                    )
                )
            }
        }

        // A retrieved code is only sent to the view as a command; the payload changes only when
        // the view reports it back through onCodeChanged.
        smsCodeRetriever.observeCode()
            .onEach { code ->
                commands.setValue(SmsCodeViewCommand.SetSmsCode(code))
                commands.setValue(SmsCodeViewCommand.HideKeyboard)
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown explicitly as the screen is destroyed.
        resendTimerJob?.cancel()
    }

    fun onBackClick() {
        coordinator.navigate(AuthPath.Up)
    }

    /**
     * Only the permission name is checked, not whether it was granted: the location request comes
     * from navigateByStatus and always leads to Registration, and the notification request comes
     * from updateConfig and leads on to status-based navigation.
     */
    fun onPermissionResult(permissionData: PermissionData) {
        if (permissionData.permission == ACCESS_FINE_LOCATION) {
            coordinator.navigate(AuthPath.Registration)
        } else if (permissionData.permission == POST_NOTIFICATIONS) {
            navigateByStatus()
        }
    }

    fun onResendClick() {
        // Ignores taps while the countdown still blocks resending.
        if (!payload().isRetryTimeUp) return
        clearSmsCode()
        // The countdown restarts before the request so that the user cannot resend again while it
        // runs; on failure the timer is reset and the resend button is forced visible so that the
        // user can retry.
        viewModelScope.launchWithStrategy(
            block = {
                setupResendTimer()
                state.update { copy(loading = true) }
                withContext(dispatchersProvider.default) {
                    // Requests a new code for the phone stored in onInit; the retriever is reset
                    // only after this succeeds.
                    signUpInteractor.signUp(payload().currentPhone)
                }
                smsCodeRetriever.reset()
            },
            onError = { e ->
                resetResendTimer()
                payload.update { copy(isShowResendButton = true) }
                updateState()
                state.update { copy(loading = false) }
                showError(e, onRetryClick = ::onResendClick)
            },
            onFinish = {
                state.update { copy(loading = false) }
            }
        )
    }

    /**
     * Identical values are ignored, so repeated reports of the same code do not resubmit. With
     * codeLength 4, "123" only updates the view, while "1234" also calls submit.
     */
    fun onCodeChanged(newCode: String) {
        if (payload().currentSmsCode != newCode) {
            payload.update {
                copy(
                    currentSmsCode = newCode,
                    isCodeIncorrect = false,
                )
            }
            updateState()
            if (newCode.length == codeLength) {
                submit()
            }
        }
    }

    /**
     * Sends the current payload code; on success the loading flag stays on until updateConfig
     * clears it.
     */
    private fun submit() {
        viewModelScope.launchWithStrategy(
            block = {
                state.update { copy(loading = true) }
                commands.setValue(SmsCodeViewCommand.HideKeyboard)
                val userStatus = withContext(dispatchersProvider.default) {
                    authorizationInteractor.authorize(payload().currentSmsCode)
                }
                payload.update { copy(userStatus = userStatus) }
                updateConfig()
            },
            onError = { err ->
                state.update { copy(loading = false) }
                if (err is DataFetchingException) {
                    // A DataFetchingException is treated as a wrong code: it is tracked as a
                    // failed attempt, the code is marked incorrect and the keyboard is reopened
                    // for a new attempt.
                    viewModelScope.launchWithStrategy {
                        withContext(dispatchersProvider.default) {
                            analytics.track(
                                authorizationEvents.addCodeFailed(
                                    clientIdProvider.getClientId()
                                )
                            )
                        }
                    }
                    payload.update { copy(isCodeIncorrect = true) }
                    updateState()
                    commands.setValue(SmsCodeViewCommand.ShowIncorrectCode)
                    commands.setValue(SmsCodeViewCommand.ShowKeyboard)
                } else {
                    // Other errors show a dialog whose retry runs submit again with the same code
                    // held in the payload.
                    showError(err, onRetryClick = ::submit)
                }
            },
            onFinish = {
                state.update { copy(loading = false) }
            }
        )
    }

    /**
     * Any status other than the three listed, including a null status, leads to a location
     * permission request, and its result opens Registration.
     */
    private fun navigateByStatus() {
        when (payload().userStatus) {
            UserStatus.ACTIVE -> coordinator.navigate(AuthPath.Main)
            UserStatus.DENY -> coordinator.navigate(AuthPath.Deny)
            UserStatus.NEED_MERGE_DUPLICATE ->
                coordinator.navigate(AuthPath.AccountMergeDuplicates)
            else -> {
                commands.setValue(SmsCodeViewCommand.RequestPermission(ACCESS_FINE_LOCATION))
            }
        }
    }

    /**
     * Maps the error to a sheet-style dialog and routes the pressed button to the matching
     * callback; cancel does nothing unless a callback is given.
     */
    private fun showError(
        err: Throwable,
        cancelable: Boolean = true,
        onRetryClick: () -> Unit,
        onCancelClick: () -> Unit = {},
    ) {
        commands.setValue(
            SmsCodeViewCommand.ShowError(
                errorMapper.toUiError(
                    err, cancellable = cancelable,
                    forStyle = DialogStyle.Sheet
                )
            ) { buttonId ->
                buttonId.runIfRetry { onRetryClick() }
                buttonId.runIfCancel { onCancelClick() }
            }
        )
    }

    /**
     * Emits 0..resendSeconds with a one-second delay after each value. For resendSeconds 3 it
     * writes retrySecondsLeft as 3, 2, 1 and 0, showing the button only at 0, so the button
     * appears after about three seconds.
     */
    private fun setupResendTimer() {
        resetResendTimer()
        resendTimerJob = (0..resendSeconds).asFlow()
            .onEach { sec ->
                payload.update {
                    copy(
                        retrySecondsLeft = resendSeconds - sec,
                        isShowResendButton = resendSeconds - sec <= 0,
                    )
                }
                updateState()
            }
            .onEach { delay(1000) }
            .launchIn(viewModelScope)
    }

    /**
     * Clears both the payload and the input field, so that the next code starts from empty and the
     * incorrect-code styling is removed.
     */
    private fun clearSmsCode() {
        payload.update {
            copy(
                currentSmsCode = "",
                isCodeIncorrect = false
            )
        }
        updateState()
        commands.setValue(SmsCodeViewCommand.SetSmsCode(""))
        commands.setValue(SmsCodeViewCommand.HideKeyboard)
    }

    /**
     * Runs after a successful authorization. It refreshes the config and publishes the menu state,
     * then asks for the notification permission only when the platform supports it and no
     * rationale is required; otherwise it navigates by status at once.
     */
    private fun updateConfig() {
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    configUpdater.fetchConfig()
                    menuStatePublisher.publishState()
                }
                state.update { copy(loading = false) }
                commands.setValue(SmsCodeViewCommand.HideKeyboard)
                val supported = permissionsChecker
                    .isPermissionSupported(POST_NOTIFICATIONS)
                val shouldShowRationale = permissionsChecker
                    .shouldShowRationale(POST_NOTIFICATIONS)
                if (supported && !shouldShowRationale) {
                    commands.setValue(SmsCodeViewCommand.RequestPermission(POST_NOTIFICATIONS))
                } else {
                    navigateByStatus()
                }
            },
            onError = { e ->
                state.update { copy(loading = false) }
                commands.setValue(
                    SmsCodeViewCommand.ShowError(
                        uiError = errorMapper.toUiError(e),
                        onActionClick = { buttonId ->
                            buttonId.runIfRetry { updateConfig() }
                        }
                    )
                )
            }
        )
    }

    /**
     * Lint's inlined-API check is suppressed because the notification permission constant comes
     * from a newer API level.
     */
    @SuppressLint("InlinedApi")
    private companion object {
        private const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
        private const val POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
    }

    /**
     * Builds the view state from the payload. retryText is null once the retry time is up, and
     * incorrect-code mode switches every colour to the warning colour and swaps the description
     * text.
     */
    private fun SmsCodeInputViewState.updateViewData(
        isCodeIncorrect: Boolean,
    ): SmsCodeInputViewState {
        return with(payload()) {
            copy(
                phone = authorizationFlowData.fullPhone,
                phoneMask = phoneMask,
                retryText = if (isRetryTimeUp) null else
                    resourceManager.getFormattedString(
                        R.string.phone_login_confirmation_sms_retry_with_seconds_and_icon,
                        retrySecondsLeft
                    ),
                isShowResendButton = isShowResendButton || isRetryTimeUp,
                colorSmsCode = if (isCodeIncorrect)
                    R.color.colorWarningPrimary else R.color.colorSecondary,
                smsCodeText = if (isCodeIncorrect)
                    resourceManager.getString(R.string.phone_login_confirmation_error)
                else resourceManager.getString(R.string.phone_login_confirmation_description),
                colorAll = if (isCodeIncorrect) R.color.colorWarningPrimary
                else R.color.dividerColor,
                colorSelected = if (isCodeIncorrect) R.color.colorWarningPrimary
                else R.color.colorAccentDefault,
            )
        }
    }

    /**
     * Because of the reset below, the state shows the resend button on later updates only when the
     * payload flag was set just before the call or when the retry time is up.
     */
    private fun updateState() {
        val isCodeIncorrect = payload().isCodeIncorrect
        state.update { updateViewData(isCodeIncorrect) }
        // The flag is handed to the view state once and then reset
        payload.update {
            copy(
                isShowResendButton = false
            )
        }
    }

    /**
     * Cancels the job before zeroing the seconds so that a pending countdown tick cannot overwrite
     * the zero afterwards.
     */
    private fun resetResendTimer() {
        resendTimerJob?.cancel()
        payload.update {
            copy(
                retrySecondsLeft = 0,
            )
        }
        updateState()
    }

    private fun payload() = payload.value

    /**
     * Writes one zero per character of phoneCode inside brackets; a phoneCode of length 2 yields
     * "+[00]".
     */
    private fun CountryCode.codeMask(): String {
        return buildString {
            append("+[")
            append(("0".repeat(phoneCode.length)))
            append("]")
        }
    }
}
