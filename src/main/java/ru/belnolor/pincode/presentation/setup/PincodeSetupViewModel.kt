/*
 * Drives the pin-code setup screen: a state holder keeps the strategy's ordered steps, the current
 * step position and the digits typed so far. Each input replaces the digits, redraws the UI
 * through the mapper and asks the strategy to judge the step. A success advances the position, an
 * error runs a timed job that vibrates and toggles the step's error flags, and a finish, or a
 * position past the last step, ends the flow through the coordinator. Reaching the success step
 * sends BioAvailable when biometrics are available, otherwise plain Success. Both "forgot pin" and
 * cancel emit the same forgot-pin dialog effect.
 */
package ru.belnolor.pincode.presentation.setup

import androidx.lifecycle.MutableLiveData
import bio.IBioInteractor
import coordinator.IScreenCoordinator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import livedata.SingleLiveEvent
import livedata.StateHolder
import livedataext.mutableLiveData
import livedataext.mutate
import livedataext.singleLiveEvent
import livedataext.stateHolder
import livedataext.updateData
import pincodeapi.PincodeResult
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import ru.belnolor.pincode.presentation.setup.PincodeSetupState.StepInfo
import schedulers.SchedulersProvider
import setupmapper.IPincodeSetupUiDataMapper
import setupsteps.PincodeSetupStep
import setupsteps.PincodeSetupStepResult
import setupstrategy.IPincodeSetupStrategy
import setupui.PincodeSetupUiState
import timber.log.Timber
import vibration.VibrationPattern
import vibrator.VibratorService

/**
 * Вью модель экрана установки пин-кода
 */
internal class PincodeSetupViewModel(
    private val coordinator: IScreenCoordinator<PincodeResult>,
    private val uiDataMapper: IPincodeSetupUiDataMapper,
    private val vibratorService: VibratorService,
    private val pincodeSetupStrategy: IPincodeSetupStrategy,
    private val schedulers: SchedulersProvider,
    private val bioInteractor: IBioInteractor,
) : BaseRxViewModel() {

    private companion object {
        /**
         * Input with more digits than this is ignored whole, not truncated.
         */
        private const val MAX_PINCODE_DIGITS = 4
        /**
         * Time in milliseconds the error colour stays on before the timer clears it.
         */
        private const val ERROR_COLOR_DURATION = 500L
        /**
         * Key under which the error-indication timer is registered with addJob.
         */
        private const val JOB_INPUT_ERROR = "input_error"
    }

    /**
     * Состояние UI экрана
     */
    val uiState: MutableLiveData<PincodeSetupUiState> = mutableLiveData(PincodeSetupUiState(uiData = emptyList()))

    /**
     * Эффекты экрана
     */
    val effects: SingleLiveEvent<PincodeSetupEffect> = singleLiveEvent()

    // ====================================================================
    // =========================== VARIABLES ==============================
    // ====================================================================

    /** Состояние экрана  */
    private val stateRelay: StateHolder<PincodeSetupState> = stateHolder(
        PincodeSetupState(
            pincodeSetupStrategy.getSteps(),
            StepInfo(position = 0, pincodeSetupStrategy.getSteps().getOrDefault(0)),
            emptyList()
        )
    )

    // ====================================================================
    // ========================= PUBLIC METHODS ===========================
    // ====================================================================

    override fun onPrepare() {
        super.onPrepare()
        // Draws the first step; if the strategy returns no steps, getOrDefault(0) yields Error and
        // the flow finishes at once.
        processState()
    }

    /** Обработка нажатия на кнопку "забыл пароль" */
    fun onForgotPin() {
        emitEffect()
    }

    /** Обработка ввода символа */
    fun onDigitsEntered(input: String) {
        // Non-digit characters are dropped, so "12a3" becomes ['1', '2', '3'].
        val digits = input.toCharArray().filter { it.isDigit() }
        if (digits.size > MAX_PINCODE_DIGITS) {
            // For example "12345" returns here and the previously typed digits stay as they were.
            return
        }
        // обновление набранного пина
        stateRelay.mutate { state ->
            state.copy(inputDigits = digits)
        }
        // обновление данных экрана
        processState()
        // проверка результата шага
        handleStepResult()
    }

    /** Обработчик нажатия на кнопку отмены */
    fun onCancelClick() {
        emitEffect()
    }

    // ====================================================================
    // ======================== PRIVATE METHODS ===========================
    // ====================================================================

    /** Завершает работу фичи */
    private fun finishFlow() {
        coordinator.sendResult(PincodeResult.Success)
    }

    /**
     * Возвращает [PincodeSetupStep] по переданному [index]
     * либо [PincodeSetupStep.Error] если шага не существует
     */
    private fun List<PincodeSetupStep>.getOrDefault(index: Int): PincodeSetupStep {
        // An index past the end maps to Error, which processState treats as the end of the flow.
        return getOrNull(index) ?: PincodeSetupStep.Error
    }

    private fun processState() {
        // The state holds a StepInfo; its inner step is the PincodeSetupStep being shown.
        val currentStep = stateRelay.get().step.step
        if (currentStep is PincodeSetupStep.Success) {
            // Биоаутентификация доступна (пин код создан, подтвержден)
            if (bioInteractor.isAvailable()) {
                // Only BioAvailable is sent here; finishFlow is not called, so Success is not sent
                // as well.
                coordinator.sendResult(PincodeResult.BioAvailable)
            // Биоаутентификация недоступна (пин код создан, подтвержден)
            } else {
                finishFlow()
            }
        } else if (currentStep is PincodeSetupStep.Error) {
            finishFlow()
        } else {
            updateUiState()
        }
    }

    private fun emitEffect() {
        // Shared by onForgotPin and onCancelClick, so both show the same forgot-pin dialog.
        effects.value = PincodeSetupEffect.ShowForgotPinDialog
    }

    /** Обновляет [uiState] на основе текущего состояния [stateRelay] */
    private fun updateUiState() {
        // The existing UI state is copied with new mapped data, so its other fields are kept.
        uiState.updateData { currentState ->
            currentState?.copy(
                uiData = uiDataMapper.mapToUiData(stateRelay.get().step.step, stateRelay.get().inputDigits)
            )
        }
    }

    private fun handleStepResult() {
        // The strategy judges the current step against all digits typed so far, not just the last
        // one.
        val result = pincodeSetupStrategy.onDigitsEntered(
            stepData = stateRelay.get().step.step,
            digits = stateRelay.get().inputDigits
        )
        when (result) {
            is PincodeSetupStepResult.Success -> {
                // The success effect is emitted before the position advances and the next step is
                // drawn.
                effects.value = PincodeSetupEffect.OnSuccessEnterPincode
                stateRelay.mutate { currentState ->
                    val nextPosition = currentState.step.position + 1
                    currentState.copy(
                        step = StepInfo(nextPosition, pincodeSetupStrategy.getSteps().getOrDefault(nextPosition))
                    )
                }
                processState()
            }
            is PincodeSetupStepResult.Error -> {
                // вибровая отдача и цветовая индикация об ошибке
                Single.timer(ERROR_COLOR_DURATION, TimeUnit.MILLISECONDS)
                    .observeOn(schedulers.main())
                    .subscribeOn(schedulers.io())
                    .apply {
                        // Runs at subscription, before the timer fires, so vibration and the error
                        // flags appear immediately.
                        val enterAction: (Disposable) -> Unit = {
                            vibratorService.vibrate(VibrationPattern.Error.create())
                            // включение отображения цветовой индикации ошибки
                            stateRelay.mutate { currentState ->
                                val currentStep = currentState.step.step
                                // The flags are set on the existing step object, which is then
                                // wrapped in a new StepInfo copy so the holder receives a new
                                // state.
                                currentStep.shouldShowErrorColor = true
                                currentStep.isErrorState = true
                                currentState.copy(step = currentState.step.copy(step = currentStep))
                            }
                            processState()
                        }
                        // Runs once the timer emits after ERROR_COLOR_DURATION, on the main
                        // scheduler because of observeOn.
                        val exitAction: (Long) -> Unit = {
                            // выключение отображения цветовой индикации об ошибке
                            stateRelay.mutate { currentState ->
                                val currentStep = currentState.step.step
                                // Only the colour flag is cleared here; isErrorState set by
                                // enterAction stays true.
                                currentStep.shouldShowErrorColor = false
                                currentState.copy(step = currentState.step.copy(step = currentStep))
                            }
                            processState()
                        }
                        // Timer errors are only logged through Timber; success runs exitAction.
                        addJob(this
                            .doOnSubscribe(enterAction)
                            .subscribeBy(Timber.Forest::e, exitAction)
                            , JOB_INPUT_ERROR)
                    }
            }

            is PincodeSetupStepResult.Finish -> {
                // Finish ends the flow with Success directly, without the biometrics check made
                // for the success step.
                finishFlow()
            }

            is PincodeSetupStepResult.Wait -> { /* nothing to do */ }
        }
    }
}
