/*
 * Builds the citizenship choice list for registration and hands back the user's pick. On init a
 * resource flag picks either the new CitizenshipData list or the legacy two-item
 * CitizenshipDataOld list. Each item is marked selected against the value the observer already
 * holds. Items reach stateLiveData as UiData whose ClickData payload is the entity itself. A click
 * goes to the common action processor first, and only the actions it leaves unhandled are
 * published before the screen navigates up.
 */
package ru.belnolor.registration.presentation.citizenship

import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.registration.R
import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.CitizenshipDataOld
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipObserver
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipPublisher
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.citizenship.data.CitizenshipUiData
import ru.belnolor.registration.presentation.citizenship.data.CitizenshipUiDataOld
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

class CitizenshipChoiceViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val selectCitizenshipObserver: SelectCitizenshipObserver,
    private val selectCitizenshipPublisher: SelectCitizenshipPublisher,
    private val coordinator: Coordinator<RegPath>,
    private val actionProcessor: CommonActionProcessor,
    private val resourceManager: ResourceManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with an empty item list, which loadCitizenships fills once onInit runs.
     */
    val stateLiveData = createOnActiveLiveData(CitizenshipChoiceViewState(emptyList()))

    override fun onInit() {
        super.onInit()
        loadCitizenships()
    }

    fun onBackClick() {
        navigateUp()
    }

    /**
     * Items of any other type that the processor leaves unhandled are ignored, and the screen
     * stays open.
     */
    fun onClick(data: ClickData) {
        actionProcessor.dispatchAction(data, onUnhandledAction = { item ->
            when (item) {
                is CitizenshipData -> {
                    // The choice is published before navigating up, so it is sent before this
                    // screen is left.
                    selectCitizenshipPublisher.publishCitizenship(item)
                    navigateUp()
                }
                is CitizenshipDataOld -> {
                    selectCitizenshipPublisher.publishOldCitizenship(item)
                    navigateUp()
                }
            }
        })
    }

    private fun addCitizenshipItem(list: MutableList<UiData>, citizenshipData: CitizenshipData) {
        // The ClickData key is the citizenship id and its payload is the entity, which onClick
        // later receives as item.
        list.addItem { CitizenshipUiData(citizenshipData, ClickData(citizenshipData.id, citizenshipData)) }
    }

    private fun buildUiItems(citizenships: List<CitizenshipData>) =
        buildList {
            citizenships.forEach { addCitizenshipItem(this, it) }
        }

    private fun navigateUp() = coordinator.navigate(RegPath.Up)

    private fun loadCitizenships() {
        // Without this flag the legacy two-option list is shown
        if (resourceManager.getBoolean(R.bool.reg_show_foreign_citizenship)) {
            // This is null when nothing was chosen before, and then no item is marked selected.
            val citizenship = selectCitizenshipObserver.get()?.id
            val allCitizenship = mutableListOf(
                CitizenshipData(id = "ru", title = R.string.reg_choose_citizen_ru, isSelected = citizenship == "ru")
            )
            // The order is ru, then residence-permit only when that feature is on, then foreigner.
            // For example, with the feature off and "foreigner" stored, two items result and the
            // second is selected.
            if (Feature.ResidencePermit.isEnabled()) allCitizenship.add(CitizenshipData(id = "residence-permit", title = R.string.reg_choose_citizen_residence, isSelected = citizenship == "residence-permit"))
            allCitizenship.add(CitizenshipData(id = "foreigner", title = R.string.reg_choose_citizen_foreigner, isSelected = citizenship == "foreigner"))

            stateLiveData.update { copy(items = buildUiItems(allCitizenship)) }
            // Returning here keeps the legacy list from replacing the new one.
            return
        }
        loadOldCitizenships()
    }

    private fun loadOldCitizenships() {
        val citizenship = selectCitizenshipObserver.getOldCitizenship()
        val allCitizenshipold = listOf(
            CitizenshipDataOld(
                id = 0,
                title = R.string.reg_choose_citizenship_ru,
                isSelected = citizenship?.id ?: 0 == 0,
            ),
            CitizenshipDataOld(
                id = 1,
                title = R.string.reg_choose_citizenship_foreign,
                isSelected = citizenship?.id ?: 0 == 1,
            ),
        )

        stateLiveData.update {
            copy(items = buildList {
                // The index is unused, and each ClickData key is the id as a string, "0" or "1".
                allCitizenshipold.forEachIndexed { _, citizenshipOld ->
                    addItem { CitizenshipUiDataOld(citizenshipOld, ClickData(citizenshipOld.id.toString(), citizenshipOld)) }
                }
            })
        }
    }
}
