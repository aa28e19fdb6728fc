/*
 * Supplies Moxy with the view state for FormPresenter, building a new FormViewState on every call.
 */
package ru.belnolor.registration.presentation.form

import formview.FormViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FormPresenter$$ViewStateProvider` : ViewStateProvider() {
    
    override fun getViewState(): MvpViewState<out MvpView> {
        return FormViewState()
    }
    
}
