/*
 * Keeps a Boolean update permission that starts true, so updates are allowed until
 * publishUpdateAllowed(false) is called. The flow is private and is read only through
 * isUpdateAllowed, never collected.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingObserver
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingPublisher

class CarsMapUpdateAllowingInteractor : CarsMapUpdateAllowingPublisher, CarsMapUpdateAllowingObserver {

    private val allowedFlow by lazy { createAllowedFlow() }

    override fun isUpdateAllowed(): Boolean {
        return allowedFlow.value
    }

    override fun publishUpdateAllowed(allowed: Boolean) {
        allowedFlow.value = allowed
    }

    private fun createAllowedFlow() = MutableStateFlow(true)

}
