/*
 * Hands Moxy a new RefuelingViewState on each getViewState call, as the refueling presenter's view
 * state.
 */
package ru.belnolor.gas_stations.presentation.refueling

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import view.RefuelingViewState

open class `RefuelingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = RefuelingViewState()
}
