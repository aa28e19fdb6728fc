/*
 * Derives one focused car id from four source ids (preview, loaded preview, selected and rent),
 * each held in an injected MutableStateFlow, while a fifth, loading flow stays outside that
 * choice. Each setter first calls resolveFocus with its new id standing in for its own source,
 * then writes that source, so the focus flow changes before the source flow does. Observers and
 * getters only read these flows.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarFocusPublisher

internal class CarFocusStateHolder(
    private val focusedPublisher: MutableStateFlow<CarId?>,
    private val selectedCarLoadingPublisher: MutableStateFlow<CarId?>,
    private val selectedPublisher: MutableStateFlow<CarId?>,
    private val previewPublisher: MutableStateFlow<CarId?>,
    private val previewLoadedPublisher: MutableStateFlow<CarId?>,
    private val rentPublisher: MutableStateFlow<CarId?>,
) : CarFocusObserver, CarFocusPublisher {

    /**
     * SELECTED_LOADING matches no branch in resolveFocus, so with it the focus is rebuilt from the
     * stored values alone.
     */
    private enum class FocussedCarType {
        SELECTED,
        SELECTED_LOADING,
        PREVIEW,
        PREVIEW_LOADED,
        RENT_PUBLISHER
    }

    /**
     * Stored values fill every source except the one named by type, which takes carId even when it
     * is null. Example: stored preview null, loaded preview a, selected b; a PREVIEW_LOADED call
     * with null gives b.
     */
    private fun resolveFocus(type: FocussedCarType, carId: String?) {
        val preview = if (type == FocussedCarType.PREVIEW) {
            carId
        } else {
            previewPublisher.value?.value
        }

        val previewLoaded = if (type == FocussedCarType.PREVIEW_LOADED) {
            carId
        } else {
            previewLoadedPublisher.value?.value
        }

        val selected = if (type == FocussedCarType.SELECTED) {
            carId
        } else {
            selectedPublisher.value?.value
        }

        val rent = if (type == FocussedCarType.RENT_PUBLISHER) {
            carId
        } else {
            rentPublisher.value?.value
        }

        // Focus priority: preview, loaded preview, selected, rent
        focusedPublisher.value = (preview ?: previewLoaded ?: selected ?: rent)
            ?.let { CarId.of(it) }
    }

    override fun observeFocus(): Flow<CarId?> = previewPublisher

    override fun observeFocusedCarId(): Flow<CarId?> = selectedPublisher

    override fun getFocusedCarId(): String? = focusedPublisher.value?.value

    override fun observeFocusedCarState(): Flow<CarId?> = previewLoadedPublisher

    override fun observeFocusCleared(): Flow<CarId?> = focusedPublisher

    /**
     * Rent is last in priority, so this id becomes the focus only when the other three sources are
     * null.
     */
    override fun focusCar(carId: String?) {
        resolveFocus(FocussedCarType.RENT_PUBLISHER, carId)
        rentPublisher.value = carId?.let { CarId.of(it) }
    }

    /**
     * Preview outranks all others: a non-null id here becomes the focus, and null hands it to the
     * next source.
     */
    override fun unfocusCar(carId: String?) {
        resolveFocus(FocussedCarType.PREVIEW, carId)
        previewPublisher.value = carId?.let { CarId.of(it) }
    }

    override fun observeFocusRequest(): Flow<CarId?> = rentPublisher

    /**
     * Selected decides the focus only when both preview ids are null.
     */
    override fun highlightCar(carId: String?) {
        resolveFocus(FocussedCarType.SELECTED, carId)
        selectedPublisher.value = carId?.let { CarId.of(it) }
    }

    /**
     * Stores the loading id, which getPreviousCarId reads back; the focus is recomputed from the
     * four stored sources only.
     */
    override fun removeHighlight(carId: String?) {
        resolveFocus(FocussedCarType.SELECTED_LOADING, carId)
        selectedCarLoadingPublisher.value = carId?.let(CarId::of)
    }

    override fun getLastFocusedCarId(): String? = previewLoadedPublisher.value?.value

    /**
     * Loaded preview is second in priority, after preview; getLastFocusedCarId reads it back.
     */
    override fun resetFocus(carId: String?) {
        resolveFocus(FocussedCarType.PREVIEW_LOADED, carId)
        previewLoadedPublisher.value = carId?.let { CarId.of(it) }
    }

    override fun getPreviousCarId(): String? = selectedCarLoadingPublisher.value?.value

    override fun getSelectedCarId(): String? = previewPublisher.value?.value

    override fun getHighlightedCarId(): String? = rentPublisher.value?.value

}
