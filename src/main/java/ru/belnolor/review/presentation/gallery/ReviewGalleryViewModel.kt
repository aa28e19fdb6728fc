/*
 * Drives a paged gallery of known review damages, grouped by side category. At init it groups the
 * start params' damages into the payload, works out the first absolute page, emits a ScrollToPage
 * command, then publishes the page list and the toolbar. The view's page-selected and
 * page-scrolled callbacks write the chosen category, damage and offset into the shared payload
 * under a lock. Each callback ends by rebuilding the toolbar title, step indicator and fades from
 * that payload. Camera, next and back clicks either navigate through the coordinator or emit view
 * commands.
 */
package ru.belnolor.review.presentation.gallery

import kotlin.math.min
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.gallery_ui.presentation.GalleryToolbarViewState
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData
import ru.belnolor.review.presentation.gallery.mapper.ReviewGalleryUiDataMapper
import ru.belnolor.review_problems.navigation.ReviewProblemsPath
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.extensions.orZeroInt

internal class ReviewGalleryViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: ReviewGalleryStartParams,
    private val uiDataMapper: ReviewGalleryUiDataMapper,
    private val coordinator: Coordinator<ReviewGalleryPath>,
) : BaseViewModel(coroutineRunner) {

    val toolbarLiveData = createLiveData(
        GalleryToolbarViewState(
            title = "",
            titleAlpha = 1.0f,
            indicatorTotalSteps = 0,
            indicatorCurrentStep = 0,
            indicatorStepOffset = 0.0f,
            indicatorAlpha = 1.0f,
        )
    )
    /**
     * The sum halved is just the damage count, capped at 5: for example, 8 damages give a limit of
     * 5 and 3 damages give 3.
     */
    val viewStateLiveData = createLiveData(
        ReviewGalleryViewState(
            offscreenPageLimit = min((params.knownDamages.size + params.knownDamages.size) / 2, 5),
            pagesUiData = emptyList(),
        )
    )
    val commandEvent = createEventLiveData<ReviewGalleryViewCommand>()
    /**
     * Every toolbar computation reads this state. A category with no damages gets no map entry, so
     * lookups fall back to empty lists through orEmpty. Both category fields start as the side
     * category of the initial damage, or null when there is no initial damage or no side category
     * matches it.
     */
    private val payload = createViewPayload(
        ReviewGalleryViewPayload(
            // Without side categories the damages are grouped by their own category ids
            damages = params.sideCategories.map { it.id }
                .ifEmpty { params.knownDamages.map { it.categoryId } }
                .mapNotNull { categoryId ->
                    params.knownDamages.filter { it.categoryId == categoryId }
                        .takeIf { it.isNotEmpty() }
                        ?.let { categoryId to it }
                }.toMap(),
            selectedCategory = params.initialData.damage?.let { damage ->
                params.sideCategories.find { it.id == damage.categoryId }
            },
            scrolledCategory = params.initialData.damage?.let { damage ->
                params.sideCategories.find { it.id == damage.categoryId }
            },
            selectedDamage = params.initialData.damage,
            scrolledDamage = params.initialData.damage,
            pageOffset = 0f,
            selectedPage = null,
        )
    )

    override fun onInit() {
        super.onInit()
        val selectedDamageId = params.initialData.damage?.id
        val sideCategories = params.sideCategories
        val selectedDamage = payload.value.selectedDamage

        val damages: List<ReviewKnownDamage>
        val selectedPage: Int
        // With no side categories, pages follow the grouped map's flattened order, so the page is
        // simply the damage's position in that list.
        if (sideCategories.isEmpty() && selectedDamage != null) {
            damages = flattenDamages()
            selectedPage = damages.indexOf(selectedDamage)
        } else {
            damages = params.knownDamages
            // Sums pages over the side categories up to the one holding the selected damage:
            // categories before it add their damage count plus the mode's extra pages, while the
            // category holding it adds only its index, so the result is the damage's absolute page.
            val holdingIdx = sideCategories.indexOfFirst { category ->
                payload.value.damages[category.id].orEmpty().any { it.id == selectedDamageId }
            }
            // Example with one extra page: for categories A (3 damages) and B (2), where the
            // selected damage is B's second, A adds 3+1 and B adds 1, giving page 5. If no
            // category holds the damage, take(0) sums to 0.
            selectedPage = sideCategories.take(holdingIdx + 1).sumOf { category ->
                val categoryDamages = payload.value
                    .damages[category.id].orEmpty()

                val idx = categoryDamages
                    .indexOfFirst { it.id == selectedDamageId }
                if (idx == -1) {
                    categoryDamages.size.orZeroInt() + getExtraPages()
                } else {
                    idx
                }
            }
        }

        commandEvent.value = ReviewGalleryViewCommand.ScrollToPage(selectedPage)
        updatePages(damages)
        updateToolbar()
    }

    fun onCameraClick() {
        val selectedCategory = payload.value.selectedCategory
        val scrolledCategory = payload.value.scrolledCategory

        // With no category known at all, the camera opens for the simple acceptance category
        // instead of a problem category.
        if (selectedCategory == null && scrolledCategory == null) {
            coordinator.navigate(ReviewGalleryPath.Camera(ReviewFlowCameraStartParams(params.simpleAcceptanceReviewCategory)))
        } else {
            coordinator.navigate(ReviewGalleryPath.Problem(ReviewProblemsPath.Camera(ReviewFlowCameraStartParams(selectedCategory ?: scrolledCategory))))
        }
    }

    fun onBackClick() {
        exit()
    }

    fun onReloadClick() {
        commandEvent.value = ReviewGalleryViewCommand.ReloadImages
    }

    fun onNextPageClick() {
        // A null selected category is not in the list, so no next category is found and the
        // gallery exits.
        val nextCategory = findNextCategory(payload.value.selectedCategory)

        if (nextCategory != null) {
            commandEvent.value = ReviewGalleryViewCommand.ScrollToNextPage
        } else {
            exit()
        }
    }

    fun onPageSelected(pageUiData: ReviewGalleryPageUiData?) {
        // A page without a category keeps the previously selected category.
        pageUiData?.reviewCategory?.let { selectedCategory ->
            synchronized(payload) {
                payload.value = payload.value.copy(
                    selectedCategory = selectedCategory
                )
            }
        }

        // The previously selected page is sent for a zoom reset only when a different page takes
        // its place.
        payload.value.selectedPage?.let { prevSelectedPage ->
            if (prevSelectedPage != pageUiData) {
                commandEvent.value = ReviewGalleryViewCommand.ResetZoom(prevSelectedPage)
            }
        }

        // A null page clears both the selected damage and the selected page.
        synchronized(payload) {
            payload.value = payload.value.copy(
                selectedDamage = pageUiData?.reviewKnownDamage,
                selectedPage = pageUiData,
            )
        }
        updateToolbar()
    }

    fun onPageScrolled(offset: Float, pageUiData: ReviewGalleryPageUiData?) {
        pageUiData?.reviewCategory?.let { scrolledCategory ->
            synchronized(payload) {
                payload.value = payload.value.copy(
                    scrolledCategory = scrolledCategory
                )
            }
        }

        synchronized(payload) {
            payload.value = payload.value.copy(
                scrolledDamage = pageUiData?.reviewKnownDamage,
                pageOffset = offset
            )
        }
        updateToolbar()
    }

    private fun exit() {
        coordinator.navigate(ReviewGalleryPath.Exit)
    }

    private fun updateToolbar() {
        var selectedCategory = payload.value.selectedCategory
        var selectedDamage = payload.value.selectedDamage
        val scrolledCategory = payload.value.scrolledCategory
        val scrolledDamagesForCategory = getDamagesForCategory(scrolledCategory?.id)
        var totalImages = countPages(scrolledDamagesForCategory)
        // The step is the scrolled damage's 1-based position in its category. With no scrolled
        // damage it is the last step, which points at the extra pages after the damages.
        var selectedPage = payload.value.scrolledDamage
            ?.let { scrolledDamagesForCategory.indexOf(it) + 1 }
            ?: totalImages
        val pageOffset = payload.value.pageOffset
        val showing = payload.value.scrolledDamage == payload.value.selectedDamage
        // The title fades out as the scroll moves away from the selected damage and fades in when
        // the scrolled damage is a different one.
        var alpha = if (showing) 1 - pageOffset else pageOffset

        // On the last page of a category the toolbar switches to the next category past half of the scroll
        val alphaIn = if (selectedPage == totalImages) {
            // Past the halfway point the indicator restarts at step 0 for the next category, or
            // for the same category if there is none. The title fades back in: an offset of 0.75
            // gives an alpha of 0.5.
            if (pageOffset > 0.5f) {
                selectedPage = 0
                selectedCategory = findNextCategory(payload.value.scrolledCategory)
                    ?: payload.value.scrolledCategory
                alpha = 1 - ((1 - pageOffset) * 2)
                selectedDamage = getDamagesForCategory(selectedCategory?.id).firstOrNull()
                totalImages = countPages(getDamagesForCategory(selectedCategory?.id))
            } else {
                // Before halfway the title fades out: an offset of 0.25 gives an alpha of 0.5. The
                // step stays on the category's last page.
                selectedCategory = payload.value.scrolledCategory
                alpha = 1 - (pageOffset * 2)
                // In ADD mode the last page has no damage, so the title is built without one.
                selectedDamage = when (params.mode) {
                    ReviewMode.SHOW -> getDamagesForCategory(selectedCategory?.id).lastOrNull()
                    ReviewMode.ADD -> null
                }
                totalImages = countPages(getDamagesForCategory(selectedCategory?.id))
                selectedPage = totalImages
            }
            alpha
        } else {
            // Pages that are not the last one keep the indicator fully visible.
            1f
        }

        toolbarLiveData.value = toolbarLiveData.value?.copy(
            title = uiDataMapper.buildTitle(
                category = selectedCategory,
                damage = selectedDamage,
            ),
            titleAlpha = alpha,
            indicatorTotalSteps = totalImages,
            indicatorCurrentStep = selectedPage,
            indicatorStepOffset = pageOffset.coerceAtMost(1f),
            indicatorAlpha = alphaIn,
        )
    }

    private fun updatePages(damages: List<ReviewKnownDamage>) {
        viewStateLiveData.value = viewStateLiveData
            .value
            ?.copy(
                pagesUiData = uiDataMapper.buildItems(
                    sideCategories = params.sideCategories,
                    knownDamages = damages,
                    mode = params.mode,
                ),
            )
    }

    private fun flattenDamages(): List<ReviewKnownDamage> {
        return payload.value.damages.values.flatten()
    }

    private fun getDamagesForCategory(categoryId: String?): List<ReviewKnownDamage> {
        // With no category selected or scrolled, every lookup returns all damages, whatever id is
        // passed in.
        return if (payload.value.selectedCategory == null && payload.value.scrolledCategory == null) {
            flattenDamages()
        } else {
            payload.value.damages[categoryId].orEmpty()
        }
    }

    private fun getExtraPages() = params.mode.extraIndex

    private fun findNextCategory(currentCategory: ReviewCategory?): ReviewCategory? {
        val sortedCategories = params.sideCategories
        val currentIdx = sortedCategories.indexOf(currentCategory)

        // An unknown or null current category has no next category.
        if (currentIdx == -1) return null

        return when (params.mode) {
            ReviewMode.SHOW -> {
                // SHOW skips forward to the first later category that has at least one known
                // damage.
                sortedCategories.find { category ->
                    sortedCategories.indexOf(category) > currentIdx &&
                            params.knownDamages.any { it.categoryId == category.id }
                }
            }
            ReviewMode.ADD -> {
                // ADD steps ahead by the mode's extra index and returns null past the end of the
                // list.
                sortedCategories.getOrNull(currentIdx + getExtraPages())
            }
        }
    }

    /**
     * Page count for a category is its damages plus the mode's extra pages; for example, 2 damages
     * and one extra page give 3.
     */
    private fun countPages(sideDamages: List<ReviewKnownDamage>): Int {
        return sideDamages.size + getExtraPages()
    }

    private companion object
}
