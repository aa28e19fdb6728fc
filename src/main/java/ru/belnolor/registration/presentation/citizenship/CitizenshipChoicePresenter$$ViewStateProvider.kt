/*
 * Supplies Moxy with the view state for CitizenshipChoicePresenter, building a new
 * CitizenshipChoiceViewState on every call.
 */
package ru.belnolor.registration.presentation.citizenship

import citizenshipchoice.CitizenshipChoiceViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CitizenshipChoicePresenter$$ViewStateProvider` : ViewStateProvider() {
    
    override fun getViewState(): MvpViewState<out MvpView> {
        return CitizenshipChoiceViewState()
    }
    
}
