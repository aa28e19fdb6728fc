package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarId

/**
 * Интерактор с информацией о фокусе машины
 * - [CarFocusTracker.selectedCarIdFlow] - выбранная машина
 * - [CarFocusTracker.highlightedCarIdFlow] - машина, на которой висит подсвечивающий маркер
 * - [CarFocusTracker.focusedCarIdFlow] - сумма двух флоу
 * @sample [selectedCarIdFlow] = "1", [highlightedCarIdFlow] = null, [focusedCarIdFlow] = "1"
 * @sample [selectedCarIdFlow] = null, [highlightedCarIdFlow] = "2", [focusedCarIdFlow] = "2"
 * @sample [selectedCarIdFlow] = "1", [highlightedCarIdFlow] = "2", [focusedCarIdFlow] = "1"
 */
interface CarFocusObserver {
    /** @see [CarFocusTracker.focusedCarIdFlow] */
    fun observeFocus(): Flow<CarId?>

    /** @see [CarFocusTracker.focusedCarIdFlow] */
    fun observeFocusedCarId(): Flow<CarId?>

    /** Если текущее состояние фокуса = [CarsMapFocusedState.Selected] отдается highlightedCarId,иначе selectedCarId */
    fun getFocusedCarId(): String?

    /** @return флоу, эмитящий текущее состояние */
    fun observeFocusedCarState(): Flow<CarId?>

    /** @return флоу, эмитящий событие о сбросе фокуса */
    fun observeFocusCleared(): Flow<CarId?>

    /** @return флоу, эмитящий событие о запросе фокуса */
    fun observeFocusRequest(): Flow<CarId?>

    /**
     * Interface methods below carry no contract of their own; their meaning comes from the
     * implementation.
     */
    fun getLastFocusedCarId(): String?

    fun getPreviousCarId(): String?

    fun getSelectedCarId(): String?

    fun getHighlightedCarId(): String?
}
