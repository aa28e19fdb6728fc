/*
 * Supplies Moxy with the view state for AnyTimeFormPresenter, building a new AnyTimeFormViewState
 * on every call.
 */
package ru.belnolor.registration.presentation.anytime_form

import anytimeform.AnyTimeFormViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AnyTimeFormPresenter$$ViewStateProvider` : ViewStateProvider() {
    
    override fun getViewState(): MvpViewState<out MvpView> {
        return AnyTimeFormViewState()
    }
    
}
