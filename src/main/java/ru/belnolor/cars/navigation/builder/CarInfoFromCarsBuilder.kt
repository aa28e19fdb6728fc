/*
 * Contract for creating a car-info Fragment from CarInfoStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.CarInfoStartParams

public interface CarInfoFromCarsBuilder {
    public fun createFragment(params: CarInfoStartParams): Fragment
}
