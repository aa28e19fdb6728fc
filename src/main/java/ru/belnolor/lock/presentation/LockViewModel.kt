/*
 * Drives a PIN lock screen with optional biometric unlock. Keypad digits are appended to the pin
 * held in pinState, up to four, and each change rebuilds screenState from the pin indicator and
 * keypad mappers. After each digit the validator decides: a valid pin navigates to success, an
 * invalid one vibrates, shows the error and clears the pin after a delay, and an incomplete one
 * changes nothing. Biometric prompts and the pin-recovery sheet go out as one-off effects, and a
 * successful biometric result also navigates to success.
 */
package ru.belnolor.lock.presentation

import actions.performAction
import al.t_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.j0_2
import bioauth.BioAuthParamsMapper
import bioresult.BioAuthResult
import keypad.KeypadEvent
import keypad.KeypadUiData
import livedata.EventLiveData
import livedata.StateHolder
import livedatafactory.eventLiveData
import livedatafactory.liveDataOf
import livedatafactory.stateHolderOf
import lockdomain.PinInputValidator
import lockmapper.LockUiDataMapper
import locknavigation.LockRoute
import lockstate.LockScreenState
import lockstate.PinState
import logindomain.LoginTypeInteractor
import logintype.LoginType
import navigation.Coordinator
import pinindicator.PinIndicatorUiData
import pinvalidation.PinValidationResult
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import rxschedulers.SchedulersProvider
import vibration.VibrationPattern
import vibrator.VibratorService
import java.util.concurrent.TimeUnit

class LockViewModel(
    private val loginTypeInteractor: LoginTypeInteractor,
    private val uiDataMapper: LockUiDataMapper,
    private val bioAuthParamsMapper: BioAuthParamsMapper,
    private val inputValidator: PinInputValidator,
    private val schedulers: SchedulersProvider,
    private val vibratorService: VibratorService,
    private val coordinator: Coordinator<LockRoute>,
) : BaseRxViewModel() {
    /**
     * Declared before screenState because that property's initializer reads it through the two
     * create functions; reversing the order would read it before it is set.
     */
    private val pinState: StateHolder<PinState> = stateHolderOf(PinState(emptyList(), false, false))
    val screenState: j0_2<LockScreenState> =
        liveDataOf(
            LockScreenState(createBioAuthState(), createKeypadState()),
        )
    /**
     * Carries the biometric prompt and the pin-recovery sheet, which are not part of screen state.
     */
    val effects: EventLiveData<LockEffect> = eventLiveData()

    private fun createBioAuthState(): PinIndicatorUiData {
        return uiDataMapper.mapPinIndicator(
            pinState.get().pin,
            pinState.get().isPinInError,
            pinState.get().isSuccess,
        )
    }

    private fun createKeypadState(): KeypadUiData {
        return uiDataMapper.mapKeypad(
            loginTypeInteractor.getLoginType(),
            pinState.get().pin,
        )
    }

    private fun showBioAuth() {
        effects.o(
            LockEffect.ShowBioAuth(
                bioAuthParamsMapper.create(),
            ),
        )
    }

    private fun showPinRecovery() {
        effects.o(
            LockEffect.ShowPinRecovery(
                uiDataMapper.mapPinRecovery(),
            ) { item ->
                performAction(item.payload()) {
                    coordinator.navigate(LockRoute.PinReset)
                }
            },
        )
    }

    private fun navigateToSuccess() {
        coordinator.navigate(LockRoute.Success)
    }

    private fun refreshScreen() {
        screenState.o(
            screenState.e()?.copy(
                createBioAuthState(),
                createKeypadState(),
            ),
        )
    }

    private fun validateInput() {
        // Runs after each accepted digit, never after an erase.
        val result = inputValidator.validate(pinState.get().pin)
        if (result is PinValidationResult.Valid) {
            navigateToSuccess()
        } else if (result is PinValidationResult.Invalid) {
            // Show the error state, then clear the pin after a short delay
            // The error is shown right away; the reset below runs after a 500 ms wait on the
            // background scheduler, delivered on the main one.
            vibratorService.vibrate(VibrationPattern.error())
            // Writes to pinState are wrapped in a lock on the holder because the delayed
            // callback and keypad input can run on different threads.
            synchronized(pinState) {
                // isSuccess is forced to false so the indicator shows only the error.
                pinState.set(
                    pinState.get().copy(
                        isPinInError = true,
                        isSuccess = false,
                    ),
                )
            }
            refreshScreen()
            val inputErrorDisposable =
                nm.b_2.g(
                    t_2
                        .D(500, TimeUnit.MILLISECONDS)
                        .C(schedulers.background())
                        .v(schedulers.main()),
                    zt1.a_2.a::d,
                ) {
                    synchronized(pinState) {
                        // Empties the pin and sets the second field back to false, so the next
                        // attempt starts from a blank indicator.
                        pinState.set(pinState.get().copy(emptyList(), false))
                    }
                    refreshScreen()
                }
            // Handed to the base view model under a fixed name.
            addJob(inputErrorDisposable, "input_error_disposable")
        } else if (result is PinValidationResult.Incomplete) {
            // nothing to do
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        refreshScreen()
        // For biometric login the prompt is shown right away, without waiting for a keypad tap.
        if (loginTypeInteractor.getLoginType() is LoginType.Biometric) {
            showBioAuth()
        }
    }

    override fun onResume(
        owner: LifecycleOwner,
    ) {
        super.onResume(owner)
        // Rebuilds both indicator and keypad on each resume, re-reading the login type.
        refreshScreen()
    }

    fun onBioResult(result: BioAuthResult) {
        // Any other result is ignored and the keypad stays usable.
        if (result is BioAuthResult.Success) {
            navigateToSuccess()
        }
    }

    fun onKeypadEvent(keypadEvent: KeypadEvent) {
        if (keypadEvent is KeypadEvent.Digit) {
            // digit 0..9 becomes the char '0'..'9'
            val newPin = pinState.get().pin + (keypadEvent.digit + '0'.code).toChar()
            // Extra digits are dropped: with pin ['1','2','3','4'], a fifth digit gives size 5 and
            // the method returns without changing state or validating.
            if (newPin.size > 4) return
            synchronized(pinState) {
                pinState.set(pinState.get().copy(newPin))
            }
            refreshScreen()
            validateInput()
        } else if (keypadEvent is KeypadEvent.Erase) {
            // On an empty pin Erase does nothing; otherwise the last character is removed, so
            // ['1','2'] becomes ['1'].
            val newPin = pinState.get().pin.ifEmpty { null } ?: return
            synchronized(pinState) {
                pinState.set(pinState.get().copy(newPin.dropLast(1)))
            }
            refreshScreen()
        } else if (keypadEvent is KeypadEvent.BioAuthClick) {
            showBioAuth()
        } else if (keypadEvent is KeypadEvent.ForgotPinClick) {
            showPinRecovery()
        }
    }

    private companion object
}
