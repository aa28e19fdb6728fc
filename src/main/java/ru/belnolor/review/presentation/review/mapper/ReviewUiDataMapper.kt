/*
 * Turns rent, review and inspection state into the view models of a vehicle review screen: a
 * header, a flat list of recycler items and the state of the start-ride button. buildReviewList is
 * the main path. It always puts the header from buildReviewHeadUiData first. It then adds either
 * the progress items for the current ReviewProgressState or, once the state is Done and review
 * data exists, the damage photos, the inspection row, one block per category and a support row.
 * Colors, paddings and the title style are resolved lazily, once per mapper, and shared by all
 * builders. The public methods keep nothing between calls, so they can be called in any order.
 */
package ru.belnolor.review.presentation.review.mapper

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.Gravity
import androidx.compose.ui.graphics.toArgb
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.review.R
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewData
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.presentation.review.ReviewUiAction
import ru.belnolor.review.presentation.review.ReviewViewState
import ru.belnolor.review.presentation.review.data.ReviewHeadUiData
import ru.belnolor.review.presentation.review.data.ReviewListPhotoDamagesUiData
import ru.belnolor.review.presentation.review.data.ReviewPhotoDamageUiData
import ru.belnolor.review.presentation.review.data.ReviewProgressState
import ru.belnolor.review.presentation.review.data.ReviewRideStartLoadUiData
import ru.belnolor.review_ui.presentation.mapper.ReviewStartUiDataMapper
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.extensions.withForegroundColor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.formatDuration
import ru.belnolor.util.extensions.orTrue
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.orZeroLong
import ru.belnolor.util.extensions.splitDigitsAndLetters

/**
 * Holds only its collaborators and the lazily cached values below, so one instance can serve
 * repeated rebuilds of the same screen.
 */
internal class ReviewUiDataMapper(
    private val resourceManager: ResourceManager,
    private val problemsMapper: ReviewProblemsUiDataMapper,
    private val htmlBuilder: HtmlBuilder,
    private val reviewStartMapper: ReviewStartUiDataMapper,
    private val buttonStyleProvider: ActionButtonStyleProvider
) {

    /**
     * Each lazy value is resolved on first use and then reused for the life of the mapper. A color
     * change in resources after that point is not picked up.
     */
    private val primaryColor: Int by lazy { resolvePrimaryColor() }
    private val secondaryColor: Int by lazy { resolveSecondaryColor() }
    private val largePadding: Int by lazy { resolveLargePadding() }
    private val smallPadding: Int by lazy { resolveSmallPadding() }
    /**
     * Reading titleStyle forces primaryColor, because createTitleStyle reads it.
     */
    private val titleStyle: TextStyle by lazy { createTitleStyle() }
    /**
     * The last row of the Done list. Tapping it raises ReviewUiAction.Support rather than a
     * ClickData, so the view model tells it apart by type.
     */
    private fun createSupportItem(): ListItemUiData = ListItemUiData(
        iconStart = ComponentIcon.Image.Drawable(R.drawable.d),
        leftConfiguration = ListItemUiData.LeftConfiguration(title = resourceManager.getString(R.string.s)),
        uiAction = ReviewUiAction.Support
    )

    /**
     * Builds the toolbar from the rent header. The title gets the remaining time appended only
     * while hasActiveTimer is true, so a timer with 0, negative or missing secondsLeft shows the
     * plain title.
     */
    private fun createToolbarData(header: RentHeader): ToolbarUiData {
        val timer = header.timer
        val seconds = timer?.secondsLeft.orZeroLong()
        val titleCharSequence = header.title
        val hasActiveTimer = hasActiveTimer(header)
        val titleString = if (hasActiveTimer) {
            // run returns the builder from append, so builder holds the title, a space and the
            // colored duration. Example: a title "Ride" with secondsLeft 90 becomes "Ride "
            // followed by 90 formatted by formatDuration.
            val builder = SpannableStringBuilder(titleCharSequence)
                .append(" ")
                .run {
                    val timerText = seconds.formatDuration()
                    // A missing hexColor becomes an empty string, which is handed to applyColor as
                    // is.
                    val timerColor = header.timer?.hexColor.orEmpty()
                    append(htmlBuilder.applyColor(timerText, timerColor))
                }
            SpannedString(builder).toCharSequenceString()
        } else {
            titleCharSequence.toCharSequenceString()
        }
        val subTitleString = header.subTitle.toCharSequenceString()
        return ToolbarUiData(
            title = titleString,
            subTitle = subTitleString,
            closeAction = false
        )
    }

    /**
     * The small top space appears only when the review already lists known damages. The photo
     * list, the large space and the add button are added every time, so an empty newDamages still
     * yields an empty list item and the button.
     */
    private fun addProblemItems(
        list: MutableList<UiData>,
        data: ReviewData?,
        newDamages: List<ReviewNewDamage>
    ) {
        val hasKnownDamages = data?.knownDamages.orEmpty().isNotEmpty()
        if (hasKnownDamages) {
            list.addItem { createSmallSpace() }
        }
        // The list keeps a fixed id, which lets the recycler treat it as the same item across
        // rebuilds while its photos change.
        list.addItem { createDamagesList(newDamages) }
        list.addItem { createLargeSpace() }
        list.addItem { createAddDamageItem() }
    }

    private fun createSmallSpace(): SpaceUiData = SpaceUiData(smallPadding)

    private fun createDamagesList(newDamages: List<ReviewNewDamage>): ReviewListPhotoDamagesUiData =
        ReviewListPhotoDamagesUiData("id_list_my_problems", mapDamagesToItems(newDamages))

    private fun createLargeSpace(): SpaceUiData = SpaceUiData(largePadding)

    private fun createAddDamageItem(): UiData = createAddDamageButton()

    /**
     * For each category it adds a large space, a divider, a large space and the title. When the
     * category has problems, it adds a space and a chips group. After the last category it adds
     * one closing space. Example: two categories, only the first with problems, give 6 + 4 + 1 =
     * 11 items. Null data or no categories add nothing.
     */
    private fun addCategoryItems(list: MutableList<UiData>, data: ReviewData?, newDamages: ReviewCollectedData) {
        if (data != null) {
            data.categories.forEachIndexed { index, category ->
                list.addItem { createCategoryTopSpace() }
                list.addItem { createDivider() }
                list.addItem { createCategoryBottomSpace() }
                list.addItem { createCategoryTitle(category) }
                if (category.problems.isNotEmpty()) {
                    list.addItem { createCategoryDamagesSpace() }
                    list.addItem { createCategoryProblems(category, newDamages) }
                }
                // Comparing against lastIndex adds exactly one trailing space, after the final
                // category only.
                if (index == data.categories.lastIndex) {
                    list.addItem { createLastCategorySpace() }
                }
            }
        }
    }

    private fun createCategoryTopSpace(): SpaceUiData = SpaceUiData(largePadding)

    private fun createDivider(): ThinDividerUiData = ThinDividerUiData()

    private fun createCategoryBottomSpace(): SpaceUiData = SpaceUiData(largePadding)

    private fun createCategoryTitle(category: ReviewCategory): TextUiData =
        TextUiData(
            text = category.title.toCharSequenceString(),
            style = titleStyle
        )

    private fun createCategoryDamagesSpace(): SpaceUiData = SpaceUiData(largePadding)

    /**
     * Selection state comes from newDamages, so the chips reflect what the user has already
     * collected.
     */
    private fun createCategoryProblems(
        category: ReviewCategory,
        newDamages: ReviewCollectedData
    ): UiData = problemsMapper.toChipsGroupUiData(category, newDamages)

    private fun createLastCategorySpace(): SpaceUiData = SpaceUiData(largePadding)

    /**
     * Done adds nothing here, because buildReviewList builds the Done content itself. StartRide
     * shows the ride-start loading item and a space. CancelInspection and StartInspection share
     * the same items from reviewStartMapper.
     */
    private fun addProgressItems(
        list: MutableList<UiData>,
        progressState: ReviewProgressState
    ) {
        when (progressState) {
            is ReviewProgressState.Done -> return
            is ReviewProgressState.StartRide -> {
                list.addItem { createRideStartLoad() }
                list.addItem { createRideStartSpace() }
            }

            is ReviewProgressState.CancelInspection,
            is ReviewProgressState.StartInspection -> list.addItems { createStartInspectionItems() }
        }
    }

    private fun createStartInspectionItems(): List<UiData> =
        reviewStartMapper.buildItems()

    /**
     * ReviewRideStartLoadUiData is an object, so every call returns the same instance.
     */
    private fun createRideStartLoad(): UiData = ReviewRideStartLoadUiData

    private fun createRideStartSpace(): SpaceUiData = SpaceUiData(largePadding)

    /**
     * Its click id, "id_add_photo_damage", is how the screen recognises the request to add a
     * damage photo.
     */
    private fun createAddDamageButton(): SecondaryButtonUiData.Big =
        SecondaryButtonUiData.Big(
            leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                icon = ComponentIcon.Image.Drawable(R.drawable.a)
            ),
            textConfiguration = ButtonUiData.TextConfiguration(
                title = resourceManager.getString(R.string.p)
            ),
            uiAction = CommonUiActions.Click(ClickData(id = "id_add_photo_damage"))
        )

    /**
     * The title resource depends only on whether data is present. The icon colors are passed as
     * lambdas that build ColorParams from color resources.
     */
    private fun createInspectionItem(data: ReviewData?): UiData {
        val titleRes = if (data != null) R.string.q else R.string.r
        return ListItemUiData(
            // the style extension is declared in ListItemStyle's companion
            style = with(ListItemStyle) {
                ListItemStyle.Main.withLegacyColorParams(
                    startIconColor = { createPrimaryIconColors() },
                    endIconColor = { createSecondaryIconColors() }
                )
            },
            iconStart = ComponentIcon.Image.Drawable(R.drawable.e),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = resourceManager.getString(titleRes)
            )
        )
    }

    private fun resolvePrimaryColor(): Int {
        return resourceManager.getInt(R.color.b)
    }

    private fun resolveSecondaryColor(): Int {
        return resourceManager.getInt(R.color.c)
    }

    /**
     * Both paddings go through the dp extension. Large is 20 and small is 16 before conversion.
     */
    private fun resolveLargePadding(): Int {
        return 20.dp
    }

    private fun resolveSmallPadding(): Int {
        return 16.dp
    }

    private fun createTitleStyle(): TextStyle {
        return TextStyle(
            appearance = R.style.a,
            color = primaryColor,
            gravity = Gravity.START,
        )
    }

    private fun createPrimaryIconColors(): ColorParams = ColorParams(defaultColor = R.color.d)

    private fun createSecondaryIconColors(): ColorParams = ColorParams(defaultColor = R.color.a)

    /**
     * Each collected damage becomes one photo tile. The tile id comes from getPhotoPath and the
     * image from the photo file's absolute path. A click carries ACTION_OPEN_PROBLEM with the
     * damage itself as payload, so the handler gets the damage without a lookup. No delete action
     * is attached.
     */
    private fun mapDamagesToItems(newDamages: List<ReviewNewDamage>): List<UiData> {
        val items = newDamages.map {
            ReviewPhotoDamageUiData(
                id = it.getPhotoPath(),
                imageUrl = it.photo.file.absolutePath,
                itemClickData = ClickData(id = ACTION_OPEN_PROBLEM, payload = it),
                deleteActionData = null,
            )
        }
        return buildList { addItems { items } }
    }

    /**
     * The button is enabled when enough damages are added or when skipping photos is allowed. With
     * no review state, minCount defaults to 0 and skip to true, so the button is enabled. Example:
     * minCount 3, skip false and 2 damages give a disabled button. A third damage enables it.
     */
    fun buildActionsUiData(rentState: RentState.Review?, newDamages: ReviewCollectedData): ReviewViewState.ReviewActionsUiData {
        val countPhotos = rentState?.photoCount?.minCount.orZeroInt()
        val skipPhotoAllowed = rentState?.isSkipPhotoAllowed.orTrue()
        val isStartRideBtnEnabled = newDamages.addedDamages.size >= countPhotos || skipPhotoAllowed
        val buttonStyle = if (isStartRideBtnEnabled) {
            buttonStyleProvider.getSecondaryStyle()
        } else {
            // The disabled look is the danger style with its background replaced by the cached
            // secondaryColor.
            buttonStyleProvider.getDangerStyle().copy(backgroundColor = ColorStateList.valueOf(secondaryColor))
        }

        return ReviewViewState.ReviewActionsUiData(
            isStartRideBtnEnabled = isStartRideBtnEnabled,
            startRideButtonStyle = buttonStyle
        )
    }

    /**
     * Returns an empty string when the rent is missing or not in the Review state. Otherwise it
     * reuses the toolbar title. toString drops any spans from toSpannedWithRanges, and the whole
     * title is then tinted mint while the timer is active.
     */
    fun getHeaderTitle(rent: Rent?): CharSequence {
        val review = rent?.state as? RentState.Review
        return review?.header?.let { header ->
            val title = createToolbarData(header).title.value.toSpannedWithRanges().toString()
            if (hasActiveTimer(header)) {
                title.withForegroundColor(Color.mint.toArgb())
            } else {
                title
            }
        } ?: ""
    }

    /**
     * A missing timer or missing secondsLeft counts as 0, so only a positive remainder is active.
     */
    private fun hasActiveTimer(header: RentHeader): Boolean = header.timer?.secondsLeft.orZeroLong() > 0

    /**
     * baseHead prefers the rent's car name and falls back to the start params. Its number always
     * comes from the start params, split by splitDigitsAndLetters. Each progress state then swaps
     * in its own toolbar strings. Only StartInspection also blanks the car model and number.
     */
    fun buildReviewHeadUiData(
        rent: Rent?,
        reviewStartParams: ReviewStartParams,
        progressState: ReviewProgressState
    ): ReviewHeadUiData {
        val car = rent?.car
        val carUrl = car?.model?.header?.imageUrl.orEmpty()
        val carName = car?.getDisplayName() ?: reviewStartParams.carName
        val carImageIcon = ComponentIcon.Image.Url(carUrl)
        val carNumber = reviewStartParams.carNumber.splitDigitsAndLetters()
        val toolbarUiData = ToolbarUiData(closeAction = false)
        // Used as is in the final branch when the rent is not in review, which leaves the toolbar
        // without a title.
        val baseHead = ReviewHeadUiData(
            carModel = carName,
            headerLogoUrl = carImageIcon,
            carNumber = carNumber,
            toolbarUiData = toolbarUiData
        )
        val review = rent?.state as? RentState.Review
        return when (progressState) {
            is ReviewProgressState.StartInspection -> baseHead.copy(
                carModel = "",
                carNumber = "",
                toolbarUiData = ToolbarUiData(
                    title = resourceManager.getString(R.string.u).toCharSequenceString(),
                    subTitle = resourceManager.getString(R.string.t).toCharSequenceString(),
                    closeAction = false
                )
            )
            is ReviewProgressState.CancelInspection -> baseHead.copy(
                toolbarUiData = ToolbarUiData(
                    title = resourceManager.getString(R.string.f).toCharSequenceString(),
                    subTitle = resourceManager.getString(R.string.t).toCharSequenceString(),
                    closeAction = false
                )
            )
            is ReviewProgressState.StartRide -> baseHead.copy(
                toolbarUiData = ToolbarUiData(
                    title = resourceManager.getString(R.string.n).toCharSequenceString(),
                    subTitle = resourceManager.getString(R.string.t).toCharSequenceString(),
                    closeAction = false
                )
            )
            else -> if (review != null) {
                val header = review.header
                ReviewHeadUiData(
                    carModel = car?.getDisplayName() ?: reviewStartParams.carName,
                    headerLogoUrl = ComponentIcon.Image.Url(carUrl),
                    carNumber = car?.number?.splitDigitsAndLetters() ?: reviewStartParams.carNumber,
                    toolbarUiData = createToolbarData(header)
                )
            } else {
                baseHead
            }
        }
    }

    /**
     * The header is always the first item. With Done and null data, the list holds only the
     * header. Any other state appends only the progress items.
     */
    fun buildReviewList(
        reviewStartParams: ReviewStartParams,
        progressState: ReviewProgressState,
        rent: Rent?,
        data: ReviewData?,
        newDamages: ReviewCollectedData
    ): List<UiData> = buildList {
        addItem { buildReviewHeadUiData(rent, reviewStartParams, progressState) }
        if (progressState is ReviewProgressState.Done) {
            // The order here is the on-screen order: problems, inspection row, categories, then
            // divider and support framed by large spaces.
            data?.let { reviewData ->
                addProblemItems(this, reviewData, newDamages.addedDamages)
                addItem { SpaceUiData(largePadding) }
                addItem { createInspectionItem(reviewData) }
                addCategoryItems(this, reviewData, newDamages)
                addItem { SpaceUiData(largePadding) }
                addItem { ThinDividerUiData() }
                addItem { SpaceUiData(largePadding) }
                addItem { createSupportItem() }
            }
        } else {
            addProgressItems(this, progressState)
        }
    }

    companion object {
        /**
         * Marks clicks on a damage photo. The payload is the ReviewNewDamage that was tapped.
         */
        private const val ACTION_OPEN_PROBLEM = "action_open_problem"
    }
}
