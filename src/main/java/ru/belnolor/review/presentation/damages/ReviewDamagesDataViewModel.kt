/*
 * Drives the damages screen when its data arrives ready in the start parameters. onInit first
 * publishes that data as the Data state. It then subscribes to the review data observer so that
 * each emission re-renders the view, and finally starts preloading the known damages' photos.
 * Added damages are not stored here; they are read from the observer's collected data each time
 * they are requested.
 */
package ru.belnolor.review.presentation.damages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.presentation.damages.mapper.ReviewDamagesUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError

internal class ReviewDamagesDataViewModel(
    coordinator: Coordinator<ReviewDamagesPath>,
    reviewDamagesUiDataMapper: ReviewDamagesUiDataMapper,
    override val coroutineRunner: CoroutineRunner,
    private val params: ReviewDamagesStartParams.Data,
    private val reviewDataObserver: ReviewDataObserver,
    private val imagePreLoader: ImagePreLoader,
    commonActionProcessor: CommonActionProcessor
) : ReviewDamagesViewModel(
    coroutineRunner,
    params,
    coordinator,
    reviewDamagesUiDataMapper,
    commonActionProcessor
) {

    /**
     * The observer is queried on every call, so the result includes damages added after init.
     */
    override fun getDamages(): List<ReviewNewDamage> = reviewDataObserver.getCollectedData().addedDamages

    override fun onInit() {
        super.onInit()
        payloadState.value = payloadState.value.withState(ScreenState.Data(params.data))
        updateViewState()
        // The listener is set up after the initial Data state is in place, so the first emission
        // renders over real data.
        listenDamageChanges()
        preloadImages(params.data.knownDamages)
    }

    private fun listenDamageChanges() {
        // Emitted values are ignored; each one only triggers updateViewState, and the collection
        // lives in viewModelScope.
        reviewDataObserver.observeData()
            .onEach { updateViewState() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun preloadImages(knownDamages: List<ReviewKnownDamage>) {
        // One URL per known damage, in list order, is passed to the preloader in a single call.
        val imageUrls = knownDamages.map { it.photoUrl }
        imagePreLoader.preloadAll(imageUrls)
    }
}
