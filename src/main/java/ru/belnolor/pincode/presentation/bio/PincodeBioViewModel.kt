package ru.belnolor.pincode.presentation.bio

import bio.IBioInteractor
import biometric.BioResult
import bioparams.IBioAuthParamsMapper
import coordinator.IScreenCoordinator
import livedata.SingleLiveEvent
import livedataext.singleLiveEvent
import pincodeapi.PincodeResult
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel

/**
 * Вью модель, спрашивающая пользователя о необходимости использования биометрии
 * и сохраняющая эту настройку
 *
 * @param coordinator координатор
 */
internal class PincodeBioViewModel(
    private val coordinator: IScreenCoordinator<PincodeResult>,
    private val bioInteractor: IBioInteractor,
    private val bioAuthParamsMapper: IBioAuthParamsMapper
) : BaseRxViewModel() {

    /** Стейты экрана */
    val state: SingleLiveEvent<State> = singleLiveEvent()

    /**
     * Формирует параметры биометрии и отправляет [State.ShowBioAuthEffect] на показ окна
     */
    fun requestBioAuth() {
        state.value = State.ShowBioAuthEffect(bioAuthParamsMapper.map())
    }

    /** Обрабатывает успешный результат аутентификации */
    fun onBioResult(result: BioResult) {
        // Results other than PositiveResult are ignored, so the screen stays open and the setting
        // is left unchanged until the user retries or cancels.
        if (result is BioResult.PositiveResult) {
            bioInteractor.setIsEnabled(true)
            coordinator.sendResult(PincodeResult.Success)
        }
    }

    /** Завершает фичу через координатор */
    fun onCancel() {
        // Cancelling still reports Success: the pin code is already set up at this point, only
        // biometrics are left off.
        coordinator.sendResult(PincodeResult.Success)
    }
}
