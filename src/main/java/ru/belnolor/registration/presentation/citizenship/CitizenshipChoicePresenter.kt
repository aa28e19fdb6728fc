/*
 * Shows a fixed list of two citizenship options and stores the user's pick. On the first attach it
 * asks SelectCitizenshipInteractor for the current selection and marks the matching item as
 * checked. Selecting an item saves it through the interactor and routes Back. No network or
 * disposable state is kept here.
 */
package ru.belnolor.registration.presentation.citizenship

import citizenshipchoice.CitizenshipChoiceView
import registration.R
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.Coordinator
import models.CitizenshipItem
import interactors.SelectCitizenshipInteractor
import screens.ScreenEvent

@InjectViewState
internal class CitizenshipChoicePresenter(
    private val selectCitizenshipInteractor: SelectCitizenshipInteractor,
    private val coordinator: Coordinator<ScreenEvent>
) : MvpPresenter<CitizenshipChoiceView>() {
    
    // region Actions
    
    private fun showCitizenships() {
        val selected = selectCitizenshipInteractor.getSelected()
        
        // For example, with no selection defSelected is 0 and the first item is checked. With a
        // selected id of 1 the second item is checked. Any other id leaves both items unchecked.
        val defSelected = selected?.id ?: CITIZENSHIP_RUSSIA_ID
        
        viewState.showItems(
            listOf(
                CitizenshipItem(
                    id = CITIZENSHIP_RUSSIA_ID,
                    name = R.string.russia_citizenship,
                    checked = defSelected == CITIZENSHIP_RUSSIA_ID
                ),
                CitizenshipItem(
                    id = CITIZENSHIP_FOREIGNER_ID,
                    name = R.string.foreign_citizenship,
                    checked = defSelected == CITIZENSHIP_FOREIGNER_ID
                )
            )
        )
    }
    
    // endregion
    
    
    // region Listeners
    
    fun goBack() {
        coordinator.route(ScreenEvent.Back)
    }
    
    fun selectCitizenship(item: CitizenshipItem) {
        // The item is saved before routing Back, so the selection is in the interactor by the time
        // the previous screen returns.
        selectCitizenshipInteractor.select(item)
        coordinator.route(ScreenEvent.Back)
    }
    
    // endregion
    
    
    // region Lifecycle
    
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showCitizenships()
    }
    
    // endregion

    
    companion object {
        
        /**
         * FormPresenter relies on the same numbers: it treats a missing id or 0 as Russian, and
         * any id other than 0 as foreign.
         */
        private const val CITIZENSHIP_RUSSIA_ID = 0
        private const val CITIZENSHIP_FOREIGNER_ID = 1
    
    }
    
}
