/*
 * Turns one review category plus the answers collected so far into a group of chips, one per
 * problem. toChipsGroupUiData maps each problem through toChipUiData. toChipUiData marks a chip
 * checked when the collected data already holds an entry for that problem in the list that matches
 * its type. Each chip carries a ReviewUiAction.Problem wrapping its problem, so the chip's action
 * holds the whole problem. The output depends only on the arguments passed in.
 */
package ru.belnolor.review.presentation.review.mapper

import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeStyle
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipsGroupComposeUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.review.R
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.presentation.review.ReviewUiAction
import ru.belnolor.util.domain.ResourceManager

internal class ReviewProblemsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val deeplinkParser: DeeplinkParser,
    private val actionButtonStyleProvider: ActionButtonStyleProvider,
) {

    private val largeSpacing by lazy { resolveLargeSpacing(this) }
    private val smallSpacing by lazy { resolveSmallSpacing(this) }

    private fun toChipUiData(
        problem: ReviewProblem,
        collectedData: ReviewCollectedData,
    ): ChipComposeUiData {
        // The chip uses a custom style built with a null argument, and this one style applies
        // whatever state the chip ends up in.
        val customStyle = ChipComposeStyle.Custom(null)
        // Matching is by problemId only, and only within the list for the problem's type. A Photo
        // problem with id 7 is Checked only if addedDamages holds problemId 7, whatever
        // checkedProblems holds. Any other type stays Normal.
        val chipState = when (val problemType = problem.type) {
            is ReviewProblem.Type.Checkbox -> {
                collectedData.checkedProblems.find { it.problemId == problem.id }?.let {
                    ComponentState.Checked
                } ?: ComponentState.Normal
            }
            is ReviewProblem.Type.Comment -> {
                collectedData.typedComments.find { it.problemId == problem.id }?.let {
                        ComponentState.Checked
                    } ?: ComponentState.Normal
            }
            is ReviewProblem.Type.Photo -> {
                collectedData.addedDamages.find { it.problemId == problem.id }?.let {
                    ComponentState.Checked
                } ?: ComponentState.Normal
            }
            else -> ComponentState.Normal
        }
        // Both icons are read as URLs from the problem, and the size is always Big.
        return ChipComposeUiData(
            id = problem.id,
            style = customStyle,
            componentState = chipState,
            configurationData = ChipConfigurationData.FullContent(
                title = problem.title,
                subtitle = problem.subTitle,
                leftIcon = ComponentIcon.Image.Url(problem.iconLeft),
                rightIcon = ComponentIcon.Image.Url(problem.iconRight),
            ),
            size = ChipComposeSize.Big,
            uiAction = ReviewUiAction.Problem(problem),
        )
    }

    /**
     * Keeps the problem order and uses the category id as the group id. A category with no
     * problems gives a group with an empty item list.
     */
    fun toChipsGroupUiData(
        category: ReviewCategory,
        collectedData: ReviewCollectedData,
    ): ChipsGroupComposeUiData {
        return ChipsGroupComposeUiData(
            id = category.id,
            items = category.problems.map { toChipUiData(it, collectedData) },
        )
    }

    companion object {

        private fun resolveSmallSpacing(mapper: ReviewProblemsUiDataMapper): Int =
            mapper.resourceManager.getDimensionPixelSize(R.dimen.f)

        private fun resolveLargeSpacing(mapper: ReviewProblemsUiDataMapper): Int =
            mapper.resourceManager.getDimensionPixelSize(R.dimen.g)
    }
}
