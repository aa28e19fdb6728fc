/*
 * Supplies Moxy with the view state for PreviewAgreementPresenter, building a new
 * PreviewAgreementViewState on every getViewState call.
 */
package ru.belnolor.registration.presentation.agreement.preview

import previewagreement.PreviewAgreementViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PreviewAgreementPresenter$$ViewStateProvider` : ViewStateProvider() {
    
    override fun getViewState(): MvpViewState<out MvpView> {
        return PreviewAgreementViewState()
    }
    
}
