/*
 * Contract for creating a car-preview Fragment from the given CarPreviewStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.preview.CarPreviewStartParams

public interface CarPreviewFromCarsBuilder {
    public fun createFragment(carPreviewStartParams: CarPreviewStartParams): Fragment
}
