/*
 * Turns the review problem state into screen content: a progress title, the action state, the list
 * of problems the user can pick and the list of problems already picked. Each builder switches on
 * ReviewProblemsProgressState and produces real content only for Updating, Sending and Done.
 * Suggested problems are filtered against ReviewCollectedData, and the part of each title that
 * matches the typed text is colored. Rows get Sole, Top, Middle or Bottom sections so they form
 * one grouped block. Click ids come from the get…Id methods, which let the caller tell add, pick
 * and remove clicks apart.
 */
package ru.belnolor.review_problems.presentation.mapper

import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review_problems.R
import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData
import ru.belnolor.review_problems.presentation.data.ReviewProblemsActionState
import ru.belnolor.review_problems.presentation.data.ReviewProblemsLoadUiData
import ru.belnolor.review_problems.presentation.data.ReviewProblemsProgressState
import ru.belnolor.review_problems.presentation.data.ReviewSelectedProblemUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class ReviewProblemsUiMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Id of the row that adds the typed text as a new problem. It is used both as the row id and
     * as its click id.
     */
    fun getAddProblemId(): String = "id_add_problem"

    /**
     * Shared click id for every suggested problem row. The clicked ReviewProblem travels as the
     * click payload, while the row id is the problem's own id.
     */
    fun getProblemId(): String = "id_problem"

    fun getRemoveProblemId(): String = "id_remove_problem"

    /**
     * Returns an empty string when data, its comment or the placeholder is null.
     */
    fun getSuggestedProblemText(data: ReviewSuggestionsData?): String =
        data?.comment?.placeholder ?: ""

    /**
     * Updating and Done show data's title when it is not blank. A null, empty or whitespace-only
     * title falls back to a resource string.
     */
    fun getProgressTitle(
        progressState: ReviewProblemsProgressState,
        data: ReviewSuggestionsData?,
    ): String = when (progressState) {
        is ReviewProblemsProgressState.Loading -> resourceManager.getString(R.string.c)
        is ReviewProblemsProgressState.Sending -> resourceManager.getString(R.string.j)
        is ReviewProblemsProgressState.Error -> resourceManager.getString(R.string.b)
        is ReviewProblemsProgressState.Updating,
        is ReviewProblemsProgressState.Done,
            ->
            data?.title?.takeIf(CharSequence::isNotBlank)
                ?: resourceManager.getString(R.string.d)
    }

    /**
     * Returns Retry for Error, and Done only when the state is Done and something is selected.
     * Every other case returns Gone, so Loading, Updating and Sending never show an action.
     */
    fun getActionState(
        progressState: ReviewProblemsProgressState,
        hasSelectedProblems: Boolean,
    ): ReviewProblemsActionState =
        when (progressState) {
            is ReviewProblemsProgressState.Error ->
                ReviewProblemsActionState.Retry(resourceManager.getString(R.string.k))

            is ReviewProblemsProgressState.Done ->
                if (hasSelectedProblems) {
                    ReviewProblemsActionState.Done(resourceManager.getString(R.string.a))
                } else {
                    ReviewProblemsActionState.Gone
                }

            is ReviewProblemsProgressState.Loading,
            is ReviewProblemsProgressState.Updating,
            is ReviewProblemsProgressState.Sending,
                -> ReviewProblemsActionState.Gone
        }

    /**
     * Only Updating, Sending and Done produce problem rows. Loading and Error produce a single
     * ReviewProblemsLoadUiData row instead.
     */
    fun buildProblemItems(
        progressState: ReviewProblemsProgressState,
        problems: List<ReviewProblem>,
        collectedData: ReviewCollectedData,
        userInput: String,
        hasSelectedProblems: Boolean,
    ): List<UiData> = buildList {
        when (progressState) {
            is ReviewProblemsProgressState.Updating,
            is ReviewProblemsProgressState.Sending,
            is ReviewProblemsProgressState.Done,
                -> {
                // Problems for which collectedData.hasProblem(id) is true are dropped, so a picked
                // problem is not suggested again.
                val filteredProblems = mutableListOf<ReviewProblem>()
                val problemItems = mutableListOf<OldListItemUiData>()

                problems.forEach { reviewProblem ->
                    if (!collectedData.hasProblem(reviewProblem.id)) {
                        filteredProblems.add(reviewProblem)
                    }
                }

                // Blank input, including whitespace only, shows no add row. Otherwise the add row
                // is placed before every suggestion.
                val isAddProblemItemAvailable = userInput.isNotBlank()
                if (isAddProblemItemAvailable) {
                    // The add row colors the whole typed text with primaryColor and shows a fixed
                    // local drawable, while suggestion rows use URL icons.
                    problemItems.add(
                        OldListItemUiData(
                            id = getAddProblemId(),
                            baseData = BaseListItemUiData(
                                title = ListText(
                                    text = CharSequenceString(
                                        spannableBuilder.applyStyles(userInput, primaryColor),
                                    ),
                                ),
                            ),
                            param = OldListItemUiData.ListParam(
                                icon = ListIcon(
                                    icon = Icon.Drawable(
                                        resId = R.drawable.a,
                                        width = Sizes.getSize24(),
                                        height = Sizes.getSize24(),
                                    ),
                                ),
                            ),
                            clickData = ClickData(id = getAddProblemId()),
                        ),
                    )
                }

                // Suggestions keep the order in which problems arrive.
                filteredProblems.forEach { problem ->
                    // Highlights the part of the title that matches the user input
                    val charStart = problem.title.indexOf(userInput, ignoreCase = true)
                    // Example: for title "Cold soup" and input "soup", charStart is 5 and the
                    // styled range runs from 5 to 9. If the input is not in the title, indexOf
                    // gives -1 and both bounds become 0. Empty input matches at index 0, which
                    // gives the same 0 to 0 range.
                    problemItems.add(
                        OldListItemUiData(
                            id = problem.id,
                            baseData = BaseListItemUiData(
                                title = ListText(
                                    text = spannableBuilder
                                        .applyStyles(
                                            problem.title,
                                            primaryColor,
                                            start = if (charStart == -1) 0 else charStart,
                                            end = if (charStart == -1) {
                                                0
                                            } else {
                                                charStart + userInput.length
                                            },
                                        )
                                        .toCharSequenceString(),
                                ),
                                subTitle = ListText(
                                    text = problem.subTitle.toCharSequenceString(),
                                ),
                                leftIcon = ListIcon(
                                    icon = problem.iconLeft?.takeIf(String::isNotBlank)
                                        ?.let {
                                            // An icon is built only for a non-blank URL. A null or
                                            // blank value leaves the ListIcon with a null icon,
                                            // and the same holds for the right icon below.
                                            Icon.Url(
                                                url = it,
                                                width = Sizes.getSize24(),
                                                height = Sizes.getSize24(),
                                            )
                                        },
                                ),
                            ),
                            param = OldListItemUiData.ListParam(
                                icon = ListIcon(
                                    icon = problem.iconRight?.takeIf(String::isNotBlank)
                                        ?.let {
                                            Icon.Url(
                                                url = it,
                                                width = Sizes.getSize24(),
                                                height = Sizes.getSize24(),
                                            )
                                        },
                                ),
                            ),
                            clickData = ClickData(id = getProblemId(), problem),
                        ),
                    )
                }

                // If there is no add row and no suggestion remains, nothing is added, not even the
                // bottom space. The bottom space is added only while no problem is selected.
                if (problemItems.isNotEmpty()) {
                    addItems { problemItems.applySectionsToItems() }

                    if (!hasSelectedProblems) {
                        addItem { createMediumSpaceBottom() }
                    }
                }
            }

            is ReviewProblemsProgressState.Loading,
            is ReviewProblemsProgressState.Error,
                -> addItem { ReviewProblemsLoadUiData }
        }
    }

    /**
     * Shows the problems returned by collectedData.getOtherProblems() as removable rows. Loading
     * and Error give an empty list.
     */
    fun buildSelectedProblems(
        progressState: ReviewProblemsProgressState,
        collectedData: ReviewCollectedData,
    ): List<UiData> = buildList {
        when (progressState) {
            is ReviewProblemsProgressState.Updating,
            is ReviewProblemsProgressState.Sending,
            is ReviewProblemsProgressState.Done,
                -> {
                val selectedProblemItems: List<ReviewSelectedProblemUiData> =
                    collectedData.getOtherProblems().map {
                        ReviewSelectedProblemUiData(
                            id = it.id,
                            title = it.title,
                            closeClickData = ClickData(id = getRemoveProblemId(), payload = it),
                        )
                    }
                // Example with two items A and B: medium space, A, large space, B, medium space.
                // An empty list adds nothing, not even the top space.
                selectedProblemItems.forEachIndexed { idx, problem ->
                    if (idx == 0) addItem { createMediumSpaceTop() }
                    addItem { problem }
                    addItem { createProblemSeparator(idx, selectedProblemItems) }
                }
            }

            is ReviewProblemsProgressState.Loading,
            is ReviewProblemsProgressState.Error,
                -> Unit
        }
    }

    private fun createMediumSpaceTop() =
        SpaceUiData(mediumSpaceSize)

    /**
     * Puts a large gap between rows and a medium space after the last row.
     */
    private fun createProblemSeparator(
        idx: Int,
        selectedProblemItems: List<ReviewSelectedProblemUiData>,
    ): UiData =
        SpaceUiData(
            if (idx == selectedProblemItems.lastIndex) {
                mediumSpaceSize
            } else {
                largeSpaceSize
            },
        )

    private fun createMediumSpaceBottom() =
        SpaceUiData(mediumSpaceSize)

    /**
     * Example sizes: 1 item gives Sole; 2 give Top, Bottom; 3 give Top, Middle, Bottom. Only the
     * section changes, and copy keeps every other field of the item and its baseData.
     */
    private fun List<OldListItemUiData>.applySectionsToItems() =
        mapIndexed { idx, item ->
            val updatedListSectionData = if (idx == 0) {
                if (size == 1) {
                    ListSection(section = ListItemSection.Sole())
                } else {
                    ListSection(section = ListItemSection.Top())
                }
            } else if (idx == lastIndex) {
                ListSection(section = ListItemSection.Bottom())
            } else {
                ListSection(section = ListItemSection.Middle())
            }
            item.copy(
                baseData = item.baseData.copy(section = updatedListSectionData),
            )
        }

    /**
     * Read on first use. It is shared by the add row's text and the matched parts of suggestion
     * titles.
     */
    private val primaryColor: Int by lazy {
        resourceManager.getInt(R.color.a)
    }

    private val mediumSpaceSize by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.b)
    }

    /**
     * Uses the same dimension resource as the dialog mapper's large space.
     */
    private val largeSpaceSize by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.e)
    }
}
