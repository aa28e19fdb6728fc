/*
 * Holds the state of the trips root screen: the tab pages built from the user's profile, the title
 * of the selected page and whether tabs are shown. Profile data comes in through applyUserData,
 * either from the profile stream subscribed in onResume or from a synchronous read in
 * reloadProfile. The pages are written both to the private pagesState, which onPrepare reads to
 * emit a SelectPage action for the requested tab, and to the public state, which selectPage reads
 * to pick the title.
 */
package ru.belnolor.trips.presentation.root

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kt1.Schedulers
import mm1.UserData
import nm.subscribeBy
import rm1.GetProfileInteractor
import rm1.IsUserB2bStatusInteractor
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import s90.ActionEvents
import s90.StateHolder
import t90.actionsOf
import t90.stateHolderOf
import t90.stateOf
import vq1.PagesState
import vq1.TripsRootState
import wq1.Page
import xf1.TripsParams
import xq1.PagesMapper
import xq1.TitleMapper
import zt1.Logs

internal class TripsRootViewModel constructor(
    private val params: TripsParams,
    private val getProfileInteractor: GetProfileInteractor,
    private val pagesMapper: PagesMapper,
    private val titleMapper: TitleMapper,
    private val schedulers: Schedulers,
    isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
) : BaseRxViewModel() {

    private companion object {
        const val JOB_PROFILE = "profile"
    }

    val state: MutableLiveData<TripsRootState> = stateOf(
        TripsRootState(
            isB2b = isUserB2bStatusInteractor.isUserB2b,
            title = titleMapper.toTitle(),
            pages = emptyList(),
            isTabsVisible = false,
        ),
    )

    val events: ActionEvents<TripsRootAction> = actionsOf()

    /**
     * Read only by onPrepare; while it still holds the initial empty list, no page can match.
     */
    private val pagesState: StateHolder<PagesState> = stateHolderOf(
        PagesState(pages = emptyList()),
    )

    override fun onPrepare() {
        super.onPrepare()
        // Select the first page that matches the requested tab
        val targetIndex = pagesState.value.pages.indexOfFirst { page ->
            when (params.tab) {
                is TripsParams.Tab.Trips, is TripsParams.Tab.Services, is TripsParams.Tab.Archive -> {
                    // Trips, Services and Archive tabs all resolve to the first Regular page.
                    page is Page.Regular
                }
                is TripsParams.Tab.Group, is TripsParams.Tab.Single -> {
                    // Group and Single tabs resolve to the first Special page.
                    page is Page.Special
                }
            }
        }
        // indexOfFirst returns -1 when nothing matches, and then no page is selected.
        if (targetIndex >= 0) {
            events.emit(TripsRootAction.SelectPage(targetIndex))
        }
    }

    fun selectPage(index: Int) {
        // An index outside the current pages gives a null page to toTitle.
        state.value = state.value?.copy(
            title = titleMapper.toTitle(state.value?.pages?.getOrNull(index)),
        )
    }

    /**
     * Pages are rebuilt before the title is reset to page 0, so the title comes from the new first
     * page.
     */
    fun reloadProfile() {
        applyUserData(getProfileInteractor.currentProfile())
        selectPage(0)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The profile stream is subscribed on every resume under JOB_PROFILE; errors are only
        // logged.
        addJob(
            getProfileInteractor.observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(
                    onError = Logs.logger::e,
                    onNext = { event ->
                        applyUserData(event.userData)
                    },
                ),
            JOB_PROFILE,
        )
    }

    private fun applyUserData(userData: UserData) {
        val pages = pagesMapper.toPages(userData)
        pagesState.mutate { copy(pages = pages) }
        // Tabs show only when there is more than one page; for example, one page keeps them hidden
        // and two pages show them.
        state.value = state.value?.copy(
            pages = pages,
            isTabsVisible = pages.size > 1,
        )
    }
}
