/*
 * Builds the flat list of items for a sheet dialog about one review category: spacing, a toolbar
 * titled with the category title, one list row per problem, then closing spacing. Each row shows
 * the problem title and how many added damages point at that problem. Each row also has a trailing
 * 16 by 16 icon, and its click payload is the ReviewProblem itself. The row's position in the
 * category chooses its section shape, so the rows are drawn as one grouped block.
 */
package ru.belnolor.camera_review.presentation.host.mapper

import ru.belnolor.camera.R
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.intToStringOrEmpty

internal class ReviewCameraDialogsMapper {

    /**
     * Items come out in a fixed order: top space, toolbar, middle space, problem rows in category
     * order, bottom space. A null category, or null problems, leaves only the three spaces and the
     * toolbar.
     */
    fun buildItems(
        currentCategory: ReviewCategory?,
        addedDamages: List<ReviewNewDamage>,
    ): List<UiData> = buildList {
        fillItems(currentCategory, addedDamages, this)
    }

    private fun fillItems(
        currentCategory: ReviewCategory?,
        addedDamages: List<ReviewNewDamage>,
        items: MutableList<UiData>,
    ) {
        items.addItem { createTopSpace() }

        items.addItem { createToolbar(currentCategory) }

        items.addItem { createMiddleSpace() }

        // The index is passed on so that createProblemItem can pick the row's section from its
        // position.
        currentCategory?.problems?.forEachIndexed { index, problem ->
            items.addItem { createProblemItem(problem, addedDamages, index, currentCategory) }
        }

        items.addItem { createBottomSpace() }
    }

    @Suppress("MayBeConstant")
    private fun createTopSpace() = SpaceUiData(size = Spaces.space20)

    /**
     * A null category or null title gives an empty toolbar title. The close action has the id
     * "cancel" and no payload.
     */
    private fun createToolbar(
        category: ReviewCategory?,
    ): ToolbarUiData = ToolbarUiData(
        title = (category?.title?.trim() ?: "").toCharSequenceString(),
        closeClickData = ClickData("cancel", null, true),
    )

    @Suppress("MayBeConstant")
    private fun createMiddleSpace() = SpaceUiData(size = Spaces.space20)

    private fun createProblemItem(
        problem: ReviewProblem,
        addedDamages: List<ReviewNewDamage>,
        index: Int,
        category: ReviewCategory,
    ): OldListItemUiData {
        val title = ListText(
            text = CharSequenceString(problem.title.trim()),
        )
        // Damages are matched to the problem by problemId. For example, two added damages with
        // problemId equal to problem.id give the secondary text from 2.intToStringOrEmpty().
        val titleSecondary = CharSequenceString(
            addedDamages.count { it.problemId == problem.id }.intToStringOrEmpty(),
        )
        val baseData = BaseListItemUiData(
            title = title,
            titleSecondary = titleSecondary,
            section = ListSection(
                section = when (index) {
                    // With three problems, indexes 0, 1 and 2 become Top, Middle and Bottom. With
                    // one problem, index 0 is also lastIndex, but this branch is checked first, so
                    // the row becomes Sole rather than Top.
                    0 -> {
                        if (category.problems.size == 1) {
                            ListItemSection.Sole()
                        } else {
                            ListItemSection.Top()
                        }
                    }

                    category.problems.lastIndex -> ListItemSection.Bottom()
                    else -> ListItemSection.Middle()
                },
            ),
        )
        val postIcon = ListIcon(
            icon = Icon.Drawable(
                resId = R.drawable.f,
                width = Sizes.size16,
                height = Sizes.size16,
            ),
        )
        val param = OldListItemUiData.ListParam(
            icon = postIcon,
        )

        // The row id and the click id are both problem.id. The click carries the problem, so
        // whoever handles the click gets the ReviewProblem directly.
        return OldListItemUiData(
            id = problem.id,
            baseData = baseData,
            param = param,
            clickData = ClickData(problem.id, problem, true),
        )
    }

    private fun createBottomSpace() = SpaceUiData(size = Spaces.space20)
}
