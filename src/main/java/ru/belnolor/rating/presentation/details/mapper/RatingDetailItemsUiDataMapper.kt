/*
 * Expands a list of rating details into screen rows, putting a gap row before most entries and,
 * for some kinds, a divider block before the whole list. The index of each detail decides whether
 * that leading block is added and which progress shape a step takes, so the output depends on list
 * order as well as contents. The forGoal flag only switches the colour of Text entries. Gap sizes
 * are resolved lazily and reused.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.RatingDestination
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.details.data.ui.DetailCheckUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailDiscountUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailHintUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailStepUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailTextIconUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailTextUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailTopicUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingStepProgressType
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

internal class RatingDetailItemsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Each gap is read from resources on its first use and then kept for the life of this mapper
     * instance.
     */
    private val hintSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.f) }
    private val smallSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.h) }
    private val largeSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.i) }

    fun mapDetails(details: List<RatingDetail>, forGoal: Boolean): List<UiData> = buildList {
        fillDetails(details, this, forGoal)
    }

    private fun fillDetails(
        details: List<RatingDetail>,
        container: MutableList<UiData>,
        forGoal: Boolean,
    ) = with(container) {
        // The leading divider block depends only on index 0. It appears when the first detail is a
        // Single, SingleIcon or Step, and is absent when the list starts with any other kind, even
        // if such entries follow later. For example, [Hint, Single] gets no divider.
        details.forEachIndexed { index, detail ->
            when (detail) {
                is RatingDetail.Single -> {
                    if (index == 0) {
                        addItem { createLeadingSmallSpace() }
                        addItem { createDivider() }
                    }
                    addItem { createSingleSpace() }
                    addItem { createSingle(detail) }
                }
                is RatingDetail.SingleIcon -> {
                    if (index == 0) {
                        addItem { createIconLeadingSpace() }
                        addItem { createIconDivider() }
                    }
                    addItem { createIconSpace() }
                    addItem { createSingleIcon(detail) }
                }
                is RatingDetail.Hint -> {
                    addItem { createHintSpace() }
                    addItem { createHint(detail) }
                }
                is RatingDetail.Discount -> {
                    addItem { createDiscountSpace() }
                    addItem { createDiscount(detail) }
                }
                is RatingDetail.Topic -> {
                    addItem { createTopicSpace() }
                    addItem { createTopic(detail) }
                }
                is RatingDetail.Action -> {
                    addItem { createActionSpace() }
                    addItem { createAction(detail) }
                }
                is RatingDetail.Step -> {
                    if (index == 0) {
                        addItem { createLeadingLargeSpace() }
                        addItem { createStepDivider() }
                        // Steps have no gap of their own. The large gap appears only in this
                        // index-0 block, so steps after it, and every step in a list whose steps
                        // start later, follow directly.
                        addItem { createStepSpace() }
                    }
                    addItem { createStep(detail, index, details) }
                }
                is RatingDetail.Text -> {
                    // The colour and span are computed for each Text entry before it is added:
                    // R.color.f when forGoal is true, otherwise R.color.a.
                    val color = resourceManager.getColor(if (forGoal) R.color.f else R.color.a)
                    val text = spannableBuilder.applyColor(detail.text, color, 0)
                    addItem { createTextSpace() }
                    addItem { createText(text) }
                }
            }
        }
    }

    private fun createLeadingSmallSpace(): UiData = SpaceUiData(smallSpace)

    private fun createDivider(): UiData = DividerUiData

    private fun createSingleSpace(): UiData = SpaceUiData(smallSpace)

    private fun createSingle(detail: RatingDetail): UiData {
        // The cast holds only because fillDetails calls this from the Single branch. Every create
        // method here that takes a RatingDetail relies on the same rule and throws
        // ClassCastException for any other subtype.
        val single = (detail as RatingDetail.Single)
        return DetailCheckUiData(
            checked = single.success,
            title = single.target,
            subtitle = single.current,
        )
    }

    private fun createHintSpace(): UiData = SpaceUiData(hintSpace)

    private fun createHint(detail: RatingDetail): UiData {
        return DetailHintUiData(text = (detail as RatingDetail.Hint).title)
    }


    private fun createDiscountSpace(): UiData = SpaceUiData(largeSpace)

    private fun createDiscount(detail: RatingDetail): UiData {
        val discount = detail as RatingDetail.Discount
        return DetailDiscountUiData(
            title = discount.title,
            value = discount.value,
        )
    }

    private fun createTopicSpace(): UiData = SpaceUiData(largeSpace)

    private fun createTopic(detail: RatingDetail): UiData {
        val topic = detail as RatingDetail.Topic
        return DetailTopicUiData(
            title = topic.title,
            text = topic.text,
        )
    }

    private fun createActionSpace(): UiData = SpaceUiData(largeSpace)

    private fun createAction(detail: RatingDetail): UiData {
        return with(detail as RatingDetail.Action) {
            // The destination name serves as the row id, and valueOf turns the same name back into
            // a RatingDestination for the click payload. valueOf throws IllegalArgumentException
            // if the name matches no constant. shouldDismiss is false.
            ArrowActionUiData(
                id = destination.name,
                title = title,
                clickData = ClickData(
                    payload = RatingDestination.valueOf(destination.name),
                    shouldDismiss = false,
                )
            )
        }
    }

    private fun createLeadingLargeSpace(): UiData = SpaceUiData(largeSpace)

    private fun createStepDivider(): UiData = DividerUiData

    private fun createStepSpace(): UiData = SpaceUiData(largeSpace)

    private fun createStep(
        detail: RatingDetail,
        index: Int,
        list: List<RatingDetail>,
    ): UiData {
        return with(detail as RatingDetail.Step) {
            // The branches are checked in order. Index 0 is always FIRST, even for a target step
            // or a sole step. The position of the last Step in the whole list is LAST, a target
            // step is TARGET, and anything else is MIDDLE. [Step, Step(target), Step] gives FIRST,
            // TARGET, LAST. In [Hint, Step, Step] the first step is MIDDLE or TARGET, because
            // index counts all details, not only steps.
            val progressType = when {
                index == 0 -> {
                    RatingStepProgressType.FIRST
                }
                index == list.indexOfLast { it is RatingDetail.Step } -> {
                    RatingStepProgressType.LAST
                }
                (list[index] as? RatingDetail.Step)?.target.orFalse() -> {
                    RatingStepProgressType.TARGET
                }
                else -> {
                    RatingStepProgressType.MIDDLE
                }
            }

            DetailStepUiData(
                title = title,
                text = detail.text,
                type = progressType,
                fillPercent = fillPercent,
            )
        }
    }

    private fun createTextSpace(): UiData = SpaceUiData(largeSpace)

    private fun createText(text: CharSequence): UiData = DetailTextUiData(text)

    private fun createIconLeadingSpace(): UiData = SpaceUiData(smallSpace)

    private fun createIconDivider(): UiData = DividerUiData

    private fun createIconSpace(): UiData = SpaceUiData(smallSpace)

    private fun createSingleIcon(detail: RatingDetail): UiData {
        return with(detail as RatingDetail.SingleIcon) {
            DetailTextIconUiData(
                title = this.title,
                iconUrl = this.iconUrl,
            )
        }
    }

}
