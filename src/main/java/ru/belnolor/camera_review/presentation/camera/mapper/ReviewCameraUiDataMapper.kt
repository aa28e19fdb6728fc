/*
 * Builds UI data for the review camera screen from its start params and the targeted problem. It
 * produces the list rows (spacers, a toolbar and one row per problem of the category), the main
 * action button in enabled or disabled form, the description text, the secondary action and the
 * damage entity for each photo. createItems drives the list: for each problem it takes a section
 * position from the row index and counts the photos whose groupId matches the problem id. Texts
 * come from ResourceManager. The only fields are the three injected collaborators, so the public
 * methods can be called in any order.
 */
package ru.belnolor.camera_review.presentation.camera.mapper

import ru.belnolor.camera.R
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_review.navigation.ReviewCameraStartParams
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

class ReviewCameraUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleMapper: ActionButtonStyleMapper,
    private val spannableBuilder: SpannableBuilder
) {

    /**
     * Picks the row's place in its rounded group. The first row is Sole when the list has exactly
     * one item and Top otherwise, the last row is Bottom, and every other row is Middle. For three
     * items, indexes 0, 1 and 2 give Top, Middle and Bottom. Index 0 is checked before lastIndex,
     * so a single item, where both are 0, gets Sole rather than Bottom.
     */
    private fun makeSection(currentIndex: Int, lastIndex: Int, countItems: Int): ListSection {
        return when {
            currentIndex == 0 -> when (countItems) {
                1 -> ListSection(ListItemSection.Sole())
                else -> ListSection(ListItemSection.Top())
            }

            currentIndex == lastIndex -> ListSection(ListItemSection.Bottom())
            else -> ListSection(ListItemSection.Middle())
        }
    }

    /**
     * Counts the photos whose groupId equals the problem id and turns the count into text. A count
     * of zero becomes an empty string, so the row shows no number, while 3 matching photos give
     * "3".
     */
    private fun countPhotos(
        reviewProblem: ReviewProblem,
        currentPhotos: List<Photo>
    ): CharSequenceString {
        return currentPhotos.filter { it.groupId == reviewProblem.id }.size.takeIf { it > 0 }
            ?.toString().orEmpty().toCharSequenceString()
    }

    /**
     * Builds one tappable row per problem from its trimmed title, the photo count as secondary
     * text and the section from makeSection. The click carries the problem itself as payload under
     * its id and asks to dismiss.
     */
    private fun createProblemItem(
        reviewProblem: ReviewProblem,
        titleSecondary: CharSequenceString,
        section: ListSection
    ): UiData {
        return OldListItemUiData(
            reviewProblem.id,
            BaseListItemUiData(
                title = ListText(reviewProblem.title.trim().toCharSequenceString()),
                titleSecondary = titleSecondary,
                section = section
            ),
            param = OldListItemUiData.ListParam(
                icon = ListIcon(
                    Icon.Drawable(
                        resId = R.drawable.f,
                        width = Sizes.size16,
                        height = Sizes.size16
                    )
                )
            ),
            clickData = ClickData(
                id = reviewProblem.id,
                payload = reviewProblem,
                shouldDismiss = true
            )
        )
    }

    /**
     * Both variants share the title, the optional icon and an empty subtitle; they differ only in
     * styling. The enabled form uses the plain title with MINT style. The disabled form passes the
     * title through spannableBuilder with a color from resources and uses INVERT style. With no
     * arguments, the method returns a disabled button with the icon and the default resource
     * title.
     */
    fun createAction(
        title: String = resourceManager.getString(R.string.e),
        isEnabled: Boolean = false,
        isShowIcon: Boolean = true
    ): CameraActionUiData {
        // With isShowIcon false the icon is null, so the button is built without a left icon.
        val leftIcon = if (isShowIcon) {
            Icon.Drawable(resId = R.drawable.b, width = Sizes.size24, height = Sizes.size24)
        } else {
            null
        }
        return when (isEnabled) {
            true -> CameraActionUiData(
                title = title.toCharSequenceString(),
                subTitle = CharSequenceString(),
                icon = leftIcon,
                style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.MINT)
            )

            false -> CameraActionUiData(
                title = spannableBuilder.applyStyles(title, resourceManager.getInt(R.color.d))
                    .toCharSequenceString(),
                subTitle = CharSequenceString(),
                icon = leftIcon,
                style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.INVERT)
            )
        }
    }

    /**
     * The toolbar title is the trimmed category title, or empty when there is no category. The
     * close click uses the id "cancel" and dismisses.
     */
    private fun createToolbar(params: ReviewCameraStartParams): UiData {
        return ToolbarUiData(
            title = params.category?.title.orEmpty().trim().toCharSequenceString(),
            closeClickData = ClickData("cancel", shouldDismiss = true)
        )
    }

    /**
     * Every field falls back when no problem is given: an empty id and title, and isFromSuggestions
     * set to false. order is the wall-clock time at the moment of the call.
     */
    fun createNewDamage(photo: Photo, reviewProblem: ReviewProblem?): ReviewNewDamage {
        return ReviewNewDamage(
            problemId = reviewProblem?.id.orEmpty(),
            title = reviewProblem?.title.orEmpty(),
            isFromSuggestions = reviewProblem?.isFromSuggestions.orFalse(),
            order = System.currentTimeMillis(),
            photo = photo
        )
    }

    /**
     * With no targeted problem, both title and subtitle are empty strings. If the category has
     * fewer than two problems, including none, the title is just the category title. With two or
     * more, the problem title comes first: problem "Scratch" in category "Door" gives "scratch
     * door". With no category, or an empty result, a resource string is used, and it is lowercased
     * and trimmed as well. The subtitle is a plural string chosen by the problem's max.
     */
    fun createDescription(
        targetProblem: ReviewProblem?,
        params: ReviewCameraStartParams
    ): CameraDescriptionUiData {
        if (targetProblem == null) return CameraDescriptionUiData("", "")
        val category = params.category
        val problemsCount = category?.problems?.size.orZeroInt()
        val title = when {
            category != null && problemsCount < 2 -> category.title
            category != null && problemsCount >= 2 -> "${targetProblem.title} ${category.title}"
            else -> ""
        }.ifEmpty {
            resourceManager.getString(R.string.l)
        }.lowercase().trim()
        val subtitle = resourceManager.getQuantityString(R.plurals.a, targetProblem.max)
        return CameraDescriptionUiData(title, subtitle)
    }

    /**
     * Formats a resource string with the category title, or an empty string when there is no
     * category, then lowercases and trims the result. This action has no icon and an empty
     * subtitle.
     */
    fun createSecondaryAction(params: ReviewCameraStartParams): CameraActionUiData {
        return CameraActionUiData(
            title = resourceManager.getFormattedString(
                R.string.k,
                params.category?.title.orEmpty()
            ).lowercase().trim().toCharSequenceString(),
            subTitle = CharSequenceString(),
            icon = null
        )
    }

    /**
     * The list order is spacer, toolbar, spacer, then one row per problem in category order, then
     * a closing spacer. With no category, or with no problems, only the toolbar and the three
     * spacers remain.
     */
    fun createItems(params: ReviewCameraStartParams, currentPhotos: List<Photo>): List<UiData> {
        return buildList {
            addItem { SpaceUiData(Spaces.space20) }

            addItem {
                createToolbar(params)
            }

            addItem { SpaceUiData(Spaces.space20) }

            val problems = params.category?.problems.orEmpty()
            problems.forEachIndexed { index, problem ->
                val section = makeSection(index, problems.lastIndex, problems.count())
                val photos = countPhotos(problem, currentPhotos)

                addItem {
                    createProblemItem(problem, photos, section)
                }
            }

            addItem { SpaceUiData(Spaces.space20) }
        }
    }
}
