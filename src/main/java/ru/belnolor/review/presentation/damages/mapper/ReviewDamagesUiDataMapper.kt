/*
 * Turns the screen state, known damages and new damages into the flat UiData list the damages
 * sheet renders. Loading and Error each produce a single placeholder item. Data walks
 * sideCategories in order, and for each category emits spacing, a title, and its known damages as
 * one standalone row or one grouped item; in ADD mode it also adds an add button. Rows and buttons
 * carry ClickData tagged ACTION_VIEW or ACTION_ADD, which the view model reads back through
 * getViewActionTag and getAddActionTag. Resource-backed style and gap values are resolved lazily,
 * once per mapper.
 */
package ru.belnolor.review.presentation.damages.mapper

import android.view.Gravity
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review.R
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewDamagesData
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.presentation.damages.data.ReviewDamageUiData
import ru.belnolor.review.presentation.damages.data.ReviewDamagesLoadUiData
import ru.belnolor.review.presentation.damages.data.ReviewMultipleDamagesUiData
import ru.belnolor.review.presentation.damages.data.ReviewSingleDamageUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.intToStringOrEmpty

internal class ReviewDamagesUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleProvider: ActionButtonStyleProvider
) {

    private val textStyle by lazy {
        return@lazy TextStyle(
            appearance = R.style.a,
            color = resourceManager.getInt(R.color.b),
            gravity = Gravity.START or Gravity.LEFT
        )
    }

    /**
     * Resolved on first use and then cached. smallGap is the default spacing; largeGap is used
     * only after an ADD-mode category body and between damages inside a group.
     */
    private val smallGap by lazy {
        return@lazy resourceManager.getDimensionPixelSize(R.dimen.f)
    }

    private val largeGap by lazy {
        return@lazy resourceManager.getDimensionPixelSize(R.dimen.g)
    }

    /**
     * Items are appended in display order, so the order of the addItem calls below is the visual
     * layout. newDamages only feeds the add buttons' counters, and mode picks the layout for
     * loaded data.
     */
    fun mapToUiItems(
        screenState: ScreenState<ReviewDamagesData>,
        newDamages: List<ReviewNewDamage>,
        mode: ReviewMode
    ): List<UiData> {
        return buildList {
            when (screenState) {
                is ScreenState.Loading -> {
                    // Loading and Error share the id "load" and differ only in the loader flag, so
                    // one placeholder takes the other's place.
                    addItem { createLoadingItem() }
                }
                is ScreenState.Error -> {
                    addItem { createErrorItem() }
                }
                is ScreenState.Data -> {
                    val sideCategories = screenState.data.sideCategories
                    val knownDamages = screenState.data.knownDamages

                    when(mode) {
                        ReviewMode.ADD -> {
                            // Example: category A with one known damage, then B with none, gives:
                            // space, title A, space, A's row, large space, add button A, small
                            // space; then divider, space, title B, space, large space, add button
                            // B, small space.
                            sideCategories.forEachIndexed { index, category ->
                                if (index != 0) {
                                    // Separates each category from the previous one; the first
                                    // category gets none.
                                    addItem { createThinDivider() }
                                }

                                addCategoryHeader(category)

                                addItem { createSpaceBeforeAddCategory() }

                                // In ADD mode every category is shown even when it has no known
                                // damages, so one can still be added there.
                                val sameDamages = knownDamages.filter { it.categoryId == category.id }
                                // Exactly one damage becomes a standalone row, two or more are
                                // wrapped in one grouped item, and none adds nothing between the
                                // spacers.
                                when (sameDamages.size) {
                                    1 -> {
                                        addSingleDamage(category, sameDamages.single())
                                    }
                                    0 -> {
                                        // ignore
                                    }
                                    else -> {
                                        addMultipleDamages(category, sameDamages)
                                    }
                                }

                                addItem { createSpaceAfterAddCategory() }
                                // Added for every category whatever its known damages; its
                                // subtitle counts the new damages that belong to this category.
                                addItem { createAddButton(category, newDamages) }
                                addItem { createSpaceAfterAddButton() }
                            }
                        }
                        ReviewMode.SHOW -> {
                            // SHOW mode lists only categories that have known damages; a category
                            // with none emits nothing at all.
                            sideCategories.forEachIndexed { index, category ->
                                val categoryDamages = knownDamages.filter { it.categoryId == category.id }
                                // Both non-empty branches emit the same sequence (divider unless
                                // at index 0, header, small space, damage content, small space)
                                // and differ only in single row versus group.
                                when (categoryDamages.size) {
                                    1 -> {
                                        if (index != 0) {
                                            addItem { createThinDividerBeforeShowCategory() }
                                        }

                                        addCategoryHeader(category)
                                        addItem { createSpaceAfterHeaderSingle() }

                                        addSingleDamage(category, categoryDamages.single())

                                        addItem { createSpaceEndSingle() }
                                    }

                                    0 -> {
                                        // ignore
                                    }

                                    else -> {
                                        if (index != 0) {
                                            addItem { createThinDividerBeforeShowMultiple() }
                                        }

                                        addCategoryHeader(category)
                                        addItem { createSpaceAfterShowMultiple() }

                                        addMultipleDamages(category, categoryDamages)

                                        addItem { createSpaceEndMultiple() }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * The add helpers are extensions on the list being built, so they append in place inside
     * buildList.
     */
    private fun MutableList<UiData>.addMultipleDamages(
        category: ReviewCategory,
        sameDamages: List<ReviewKnownDamage>
    ) {
        addItem {
            createMultipleDamagesItem(category = category, sameDamages = sameDamages)
        }
    }

    private fun MutableList<UiData>.addSingleDamage(
        category: ReviewCategory,
        singleSameDamage: ReviewKnownDamage
    ) {
        addItem {
            createSingleDamageItem(category, singleSameDamage)
        }
    }

    /**
     * Every header is preceded by a small space; callers add their own spacing after the title.
     */
    private fun MutableList<UiData>.addCategoryHeader(category: ReviewCategory) {
        addItem { createHeaderSpace() }
        addItem { createCategoryTitle(category) }
    }

    private fun createHeaderSpace(): UiData {
        return SpaceUiData(smallGap)
    }

    private fun createCategoryTitle(category: ReviewCategory): UiData =
        TextUiData(
            id = category.id,
            text = category.title.trim().toCharSequenceString(),
            style = textStyle
        )

    private fun createSpaceBeforeAddCategory(): UiData =
        SpaceUiData(smallGap)

    private fun createSpaceAfterAddCategory(): UiData =
        SpaceUiData(largeGap)

    private fun createSpaceAfterAddButton(): UiData =
        SpaceUiData(smallGap)

    private fun createThinDividerBeforeShowCategory(): UiData =
        ThinDividerUiData()

    private fun createSpaceAfterHeaderSingle(): UiData {
        return SpaceUiData(smallGap)
    }

    private fun createSpaceEndSingle(): UiData {
        return SpaceUiData(smallGap)
    }

    private fun createThinDividerBeforeShowMultiple(): UiData =
        ThinDividerUiData()

    private fun createSpaceAfterShowMultiple(): UiData {
        return SpaceUiData(smallGap)
    }

    private fun createSpaceEndMultiple(): UiData {
        return SpaceUiData(smallGap)
    }

    /**
     * Group for two or more damages, keyed by category.id. For damages [d1, d2] the inner list is:
     * small space, d1, large space, d2, small space.
     */
    private fun createMultipleDamagesItem(
        category: ReviewCategory,
        sameDamages: List<ReviewKnownDamage>
    ): UiData =
        ReviewMultipleDamagesUiData(
            id = category.id,
            damages = buildList {
                sameDamages.forEachIndexed { index, damage ->
                    addItem { SpaceUiData(if (index == 0) smallGap else largeGap) }
                    addItem { createDamageItem(damage) }

                    // The closing space is added only after the last damage, so each group ends
                    // with exactly one.
                    if (index == sameDamages.lastIndex) {
                        addItem { createGroupEndSpace() }
                    }
                }
            }
        )

    /**
     * The id joins ACTION_VIEW with the damage id, so rows in one group get distinct ids. The
     * click payload is the damage itself, which the view model puts into the gallery params.
     */
    private fun createDamageItem(damage: ReviewKnownDamage): UiData =
        ReviewSingleDamageUiData(
            id = "${ACTION_VIEW}_${damage.id}",
            damageUiData = ReviewDamageUiData(
                name = damage.title.trim(),
                url = damage.photoUrl
            ),
            clickData = ClickData(id = ACTION_VIEW, payload = damage)
        )

    private fun createGroupEndSpace(): UiData =
        SpaceUiData(smallGap)

    /**
     * Keyed by category.id, which stays unique among standalone rows because mapToUiItems builds
     * one only when the category has exactly one damage. Clicks carry ACTION_VIEW and the damage,
     * as grouped rows do.
     */
    private fun createSingleDamageItem(category: ReviewCategory, damage: ReviewKnownDamage): UiData =
        ReviewSingleDamageUiData(
            id = category.id,
            damageUiData = ReviewDamageUiData(
                name = damage.title.trim(),
                url = damage.photoUrl
            ),
            clickData = ClickData(id = ACTION_VIEW, payload = damage)
        )

    /**
     * The item id is ACTION_ADD plus the category id, but the ClickData uses the bare ACTION_ADD
     * with the category as payload, which is what handleItemClick compares against. The subtitle
     * is the size of what category.filterDamages keeps from newDamages, turned into text by
     * intToStringOrEmpty.
     */
    private fun createAddButton(
        category: ReviewCategory,
        newDamages: List<ReviewNewDamage>
    ): UiData =
        ActionButtonUiData(
            id = ACTION_ADD + "_${category.id}",
            style = actionButtonStyleProvider.getDangerStyle(),
            title = resourceManager.getString(R.string.m).toCharSequenceString(),
            subTitle = category.filterDamages(newDamages).size.intToStringOrEmpty()
                .toCharSequenceString(),
            leftIcon = Icon.Drawable(
                resId = R.drawable.f,
                width = Sizes.size24,
                height = Sizes.size24
            ),
            clickData = ClickData(ACTION_ADD, category)
        )

    private fun createLoadingItem(): UiData = ReviewDamagesLoadUiData(id = "load", loader = true)

    private fun createErrorItem(): UiData = ReviewDamagesLoadUiData(id = "load", loader = false)

    private fun createThinDivider(): UiData = ThinDividerUiData()

    /**
     * Expose the private tags so the view model can match click ids without repeating the strings.
     */
    fun getAddActionTag() = ACTION_ADD

    fun getViewActionTag() = ACTION_VIEW

    private companion object {
        const val ACTION_ADD = "action_add"
        const val ACTION_VIEW = "action_view"
    }
}
