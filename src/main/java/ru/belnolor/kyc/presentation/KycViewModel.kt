/*
 * Drives the liveness-check screen as a small state machine whose payload holds the screen step
 * (Info, Verification, Error) and the current verification step. processStep turns the
 * verification step into a camera-permission request, a send call or a polling verify call on the
 * verificator. Results come back through observeResults, subscribed in onInit, and handleResult
 * decides whether to poll again, show an error or dialog, or exit. The screen step is mirrored
 * into SavedStateHandle under "step", so a recreated model does not greet or restart again.
 * KycState and KycAction values are published to the shared publisher along the way.
 */
package ru.belnolor.kyc.presentation

import android.Manifest
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.kyc.data.interactor.UserVerificator
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.entity.KycStep
import ru.belnolor.kyc.domain.entity.LivenessVerificationResult
import ru.belnolor.kyc.domain.entity.LivenessVerificationStep
import ru.belnolor.kyc.domain.interactor.KycActionPublisher
import ru.belnolor.kyc.navigation.KycPath
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.presentation.mapper.KycDialogMapper
import ru.belnolor.kyc.presentation.mapper.KycParamsMapper
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.coroutine.CoroutineRunner
import timber.log.Timber

internal class KycViewModel(
    private val savedState: SavedStateHandle,
    private val startParams: KycStartParams,
    private val dialogMapper: KycDialogMapper,
    private val paramsMapper: KycParamsMapper,
    private val userVerificator: UserVerificator,
    private val errorMapper: ErrorUiMapper,
    private val actionPublisher: KycActionPublisher,
    private val coordinator: Coordinator<KycPath>,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    override val savedStateHandle: SavedStateHandle get() = savedState

    /**
     * The view observes this; ShowError and ShowDialog carry lambdas that call back into this
     * model, so their handlers run here.
     */
    val commandEvent = createEventLiveData<KycViewCommand>()

    /**
     * Starts on the Info step with a Start step built from the start params; restartVerification
     * rebuilds that Start from the start params in the same way.
     */
    private val viewPayload = createViewPayload(
        KycViewPayload(
            KycStep.Info,
            LivenessVerificationStep.Start(paramsMapper.toLivenessMeta(startParams))
        )
    )

    /**
     * Verification is started only when the step is Info. A saved Verification or Error step skips
     * both the greeting and the restart, and only the result subscription is set up.
     */
    override fun onInit() {
        super.onInit()
        // The saved step takes precedence over the payload's current step.
        val step = savedStateHandle.get<KycStep>("step") ?: currentStep()
        if (step == KycStep.Info) {
            // With the greeting flag set, nothing starts until the user accepts in the dialog;
            // without it, the camera permission is requested at once.
            if (startParams.withGreeting) {
                showExitDialog()
            } else {
                restartVerification()
            }
        }
        // Each result first calls cancel on the verificator and is then routed through
        // handleResult. An exception in the flow is only logged, and the subscription ends.
        userVerificator.observeResults().onEach { result ->
            userVerificator.cancel()
            handleResult(result)
        }.catch { Timber.d(it) }.launchIn(viewModelScope)
    }

    /**
     * This is the terminating path for cancel, success and session-error results, for the greeting
     * dialog's cancel, and for back and close. It navigates first and then calls emitInitial.
     */
    private fun exit() {
        coordinator.navigate(KycPath.Exit)
        userVerificator.emitInitial()
    }

    /**
     * Reads the in-memory payload, not SavedStateHandle; back and close decide from this value.
     */
    private fun currentStep() = viewPayload.value.step

    /**
     * Discards any meta from earlier attempts by building a fresh Start from the start params;
     * processStep then asks for camera permission again.
     */
    private fun restartVerification() {
        viewPayload.update {
            copy(verificationStep = LivenessVerificationStep.Start(paramsMapper.toLivenessMeta(startParams)))
        }
        processStep()
    }

    /**
     * Payload and saved state are written together, so onInit after recreation sees the same step
     * that back and close act on.
     */
    private fun setStep(value: KycStep) {
        viewPayload.update { copy(step = value) }
        savedStateHandle["step"] = value
    }

    /**
     * Every call moves the screen to Verification and publishes Loading before dispatching. Start
     * continues in onPermissionResult, while SendResult and VerifyResult report back through
     * observeResults.
     */
    private fun processStep() {
        setStep(KycStep.Verification)
        val step = viewPayload.value.verificationStep
        actionPublisher.publishState(KycState.Loading)
        when (step) {
            is LivenessVerificationStep.Start -> {
                commandEvent.postValue(KycViewCommand.RequestPermission(Manifest.permission.CAMERA))
            }

            is LivenessVerificationStep.SendResult -> {
                userVerificator.sendResult(step.meta, step.result)
            }

            is LivenessVerificationStep.VerifyResult -> {
                // The meta's pollingInterval is widened to Long and passed with the same meta; a
                // Waiting status then returns here and polls again.
                userVerificator.verifyResult(step.meta.pollingInterval.toLong(), step.meta)
            }
        }
    }

    /**
     * Initial and Sent leave everything unchanged while waiting for a later result. Failures move
     * to the Error step and publish Done, and a cancellation publishes Done and exits.
     */
    private fun handleResult(result: LivenessVerificationResult) {
        when (result) {
            is LivenessVerificationResult.Initial,
            is LivenessVerificationResult.Sent -> Unit

            is LivenessVerificationResult.MissedCameraPermission -> {
                // On the Error step both back and close exit, so the user can leave from the
                // permission dialog.
                setStep(KycStep.Error)
                actionPublisher.publishState(KycState.Done)
                commandEvent.postValue(KycViewCommand.ShowCameraPermissionRequiredDialog)
            }

            is LivenessVerificationResult.Cancelled -> {
                actionPublisher.publishState(KycState.Done)
                exit()
            }

            is LivenessVerificationResult.Error -> {
                setStep(KycStep.Error)
                actionPublisher.publishState(KycState.Done)
                commandEvent.postValue(
                    KycViewCommand.ShowError(
                        uiError = result.error?.let { errorMapper.toUiError(it) } ?: errorMapper.toTitledErrorUi(),
                        onActionClick = { actionId ->
                            if (actionId == RETRY_ACTION) {
                                when (result) {
                                    is LivenessVerificationResult.Error.Send -> {
                                        // The verification step must be stored before processStep,
                                        // because processStep dispatches on the payload's current
                                        // value.
                                        viewPayload.update {
                                            copy(
                                                verificationStep = LivenessVerificationStep.SendResult(
                                                    meta = result.meta,
                                                    result = result.result
                                                )
                                            )
                                        }
                                        processStep()
                                    }

                                    is LivenessVerificationResult.Error.Verify -> {
                                        viewPayload.update {
                                            copy(
                                                verificationStep = LivenessVerificationStep.VerifyResult(
                                                    meta = result.meta
                                                )
                                            )
                                        }
                                        processStep()
                                    }

                                    is LivenessVerificationResult.Error.Unknown -> {
                                        viewPayload.update {
                                            copy(
                                                verificationStep = LivenessVerificationStep.Start(
                                                    result.meta ?: paramsMapper.toLivenessMeta(startParams)
                                                )
                                            )
                                        }
                                        processStep()
                                    }

                                    is LivenessVerificationResult.Error.Session -> {
                                        // A session error is not retried here; Retry is published
                                        // to action observers and the screen exits.
                                        actionPublisher.publishAction(KycAction.Retry)
                                        exit()
                                    }
                                }
                            }
                        }
                    ))
            }

            is LivenessVerificationResult.Checked -> {
                when (val status = result.status) {
                    is LivenessStatus.Waiting -> {
                        // Storing VerifyResult with the returned meta and calling processStep
                        // polls again, so each Waiting status schedules one more verify call.
                        viewPayload.update {
                            copy(verificationStep = LivenessVerificationStep.VerifyResult(result.meta))
                        }
                        processStep()
                    }

                    is LivenessStatus.Error -> {
                        // The screen stays on the Error step. In the dialog, retry only publishes
                        // a Retry action without exiting, support navigates to support with the
                        // KYC source, and any other id does nothing.
                        setStep(KycStep.Error)
                        actionPublisher.publishState(KycState.Done)
                        commandEvent.postValue(
                            KycViewCommand.ShowDialog(
                                dialogMapper.buildErrorItems(status)
                            ) { data ->
                                when (data.dataId) {
                                    RETRY_ACTION ->
                                        actionPublisher.publishAction(KycAction.Retry)
                                    OPEN_SUPPORT_ACTION ->
                                        coordinator.navigate(
                                            KycPath.Support(
                                                SupportStartParams(
                                                    source = SupportStartParams.Source.KYC
                                                )
                                            )
                                        )
                                }
                            }
                        )
                    }

                    is LivenessStatus.Ok -> {
                        // On success, Done and then Retry are published before exiting, so action
                        // observers receive Retry on success as well.
                        actionPublisher.publishState(KycState.Done)
                        actionPublisher.publishAction(KycAction.Retry)
                        exit()
                    }
                }
            }
        }
    }

    private fun showExitDialog() {
        // Done is published before the dialog is shown. Accepting restarts verification with fresh
        // meta, and cancelling exits.
        actionPublisher.publishState(KycState.Done)
        commandEvent.postValue(
            KycViewCommand.ShowDialog(
                dialogMapper.buildSuccessItems()
            ) { data ->
                data.dataId.runIfAccept { restartVerification() }
                data.dataId.runIfCancel { exit() }
            }
        )
    }

    /**
     * Back exits only from the Error or Verification step; on Info it does nothing, for example
     * while the greeting dialog is up.
     */
    fun onBackPressed() {
        when (currentStep()) {
            KycStep.Error, KycStep.Verification -> exit()
            else -> Unit
        }
    }

    /**
     * Close exits from the Error or Info step but is ignored while verification is running.
     */
    fun onClosePressed() {
        when (currentStep()) {
            KycStep.Error, KycStep.Info -> exit()
            else -> Unit
        }
    }

    /**
     * Results for permissions other than CAMERA are ignored. The grant is passed as a boolean, and
     * the meta comes from the current verification step, falling back to the start params when
     * that step has none.
     */
    fun onPermissionResult(data: PermissionData) {
        if (data.permission == Manifest.permission.CAMERA) {
            userVerificator.verify(
                isCameraGranted = data.status is PermissionStatus.Allowed,
                meta = viewPayload.value.verificationStep.meta ?: paramsMapper.toLivenessMeta(startParams)
            )
        }
    }

    /**
     * Ids compared with the action id from ShowError and the dataId from ShowDialog clicks.
     */
    private companion object {
        private const val RETRY_ACTION = "retry"
        private const val OPEN_SUPPORT_ACTION = "support"
    }
}
