/*
 * Builds the item lists for three quiz dialogs: a start notice, a full intro with an image and a
 * start button, and a warning that offers rent or cancel. Each public build method hands a fresh
 * list to its fill method, which appends spacers, title, message and buttons in display order
 * through small create helpers. All three dialogs take their title and message from
 * params.errorDescription, and button labels come from resourceManager strings.
 */
package ru.belnolor.quiz.presentation

import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.ImageUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.quiz.R
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class QuizDialogMapper(
    private val resourceManager: ResourceManager,
) {
    /**
     * Callers match clicks against these public ids; the click ids below repeat the same strings
     * as literals, so a change here must be made there too.
     */
    val startId = "start"
    val cancelId = "warn_cancel"
    val rentId = "warn_rent"

    fun buildStartItems(params: QuizDialogStartParams): List<UiData> = buildList {
        fillStartItems(params, this)
    }

    /**
     * The full dialog uses the same title and message source as the start dialog, framed by an
     * image, spacers, a start button and an action footer.
     */
    fun buildFullItems(params: QuizDialogStartParams): List<UiData> = buildList {
        fillFullItems(params, this)
    }

    /**
     * The warning dialog offers two choices, whose click ids equal rentId and cancelId.
     */
    fun buildWarnItems(params: QuizDialogStartParams): List<UiData> = buildList {
        fillWarnItems(params, this)
    }

    private fun fillStartItems(
        params: QuizDialogStartParams,
        list: MutableList<UiData>,
    ) {
        list.addItem { createHeader() }
        list.addItems { createParamsTitle(params) }
        list.addItems { createParamsText(params) }
        // The time-left line is added only when timeLeft is non-null and not blank, so a value of
        // only spaces adds nothing.
        params.errorDescription.timeLeft?.takeIf { it.isNotBlank() }?.let {
            list.addItems { createTextItem(it) }
        }
        // Accept uses the click id "accept", which is not one of the public id constants, so
        // callers must match it by the literal.
        list.addItem { createAcceptButton() }
        list.addItem { createBottomSpace() }
    }

    private fun fillFullItems(
        params: QuizDialogStartParams,
        list: MutableList<UiData>,
    ) {
        list.addItem { createFullHeader() }
        list.addItem { createFullTopSpace() }
        list.addItem { createFullImage() }
        list.addItem { createFullSpaceAfterImage() }
        list.addItems { createFullTitle(params) }
        list.addItems { createFullText(params) }
        list.addItem { createFullMiddleSpace() }
        list.addItem { createStartButton(params) }
        list.addItem { createFullBottomSpace() }
        list.addItems { createFullFooter() }
    }

    private fun fillWarnItems(
        params: QuizDialogStartParams,
        list: MutableList<UiData>,
    ) {
        list.addItem { createWarnHeader() }
        list.addItems { createWarnTitle(params) }
        list.addItems { createWarnText(params) }
        list.addItem { createWarnTopSpace() }
        list.addItem { createRentButton() }
        list.addItem { createWarnMiddleSpace() }
        list.addItem { createCancelButton() }
        list.addItem { createWarnBottomSpace() }
    }

    private fun createHeader(): UiData = DialogData.defaultSpace()

    /**
     * Each dialog kind has its own title and text helpers, but all of them read
     * params.errorDescription.title and message the same way.
     */
    private fun createParamsTitle(params: QuizDialogStartParams): List<UiData> =
        DialogData.textBlock(params.errorDescription.title)

    private fun createParamsText(params: QuizDialogStartParams): List<UiData> =
        DialogData.sequenceBlock(params.errorDescription.message)

    private fun createTextItem(text: String): List<UiData> =
        DialogData.uppercaseTextBlock(text)

    private fun createAcceptButton(): UiData {
        return DelikitActionSmokyLegacyUiData(
            action = DeliKitActionUiData(
                id = "accept",
                title = resourceManager.getString(R.string.m),
                clickData = ClickData("accept", shouldDismiss = true),
            ),
        )
    }

    private fun createBottomSpace(): UiData =
        SpaceUiData(Spaces.space10)

    private fun createFullHeader(): UiData =
        DialogData.defaultSpace()

    private fun createFullTopSpace(): UiData =
        SpaceUiData(Spaces.space15)

    private fun createFullImage(): UiData =
        ImageUiData(R.drawable.q)

    private fun createFullSpaceAfterImage(): UiData =
        SpaceUiData(Spaces.space15)

    private fun createFullTitle(params: QuizDialogStartParams): List<UiData> =
        DialogData.textBlock(params.errorDescription.title)

    private fun createFullText(params: QuizDialogStartParams): List<UiData> =
        DialogData.sequenceBlock(params.errorDescription.message)

    private fun createFullMiddleSpace(): UiData =
        SpaceUiData(Spaces.space30)

    /**
     * Only the start button passes params.quizDescription in its ClickData, so the click handler
     * receives the quiz to launch.
     */
    private fun createStartButton(params: QuizDialogStartParams): UiData {
        return DelikitActionMintLegacyUiData(
            action = DeliKitActionUiData(
                id = "start",
                title = resourceManager.getString(R.string.k),
                clickData = ClickData("start", params.quizDescription, shouldDismiss = true),
            ),
        )
    }

    private fun createFullBottomSpace(): UiData =
        SpaceUiData(Spaces.space10)

    /**
     * The footer's action label reuses R.string.m, the same string used for the accept and cancel
     * button titles.
     */
    private fun createFullFooter(): List<UiData> =
        DialogData.actionBlock(resourceManager.getString(R.string.m))

    private fun createWarnHeader(): UiData =
        DialogData.defaultSpace()

    private fun createWarnTitle(params: QuizDialogStartParams): List<UiData> =
        DialogData.textBlock(params.errorDescription.title)

    private fun createWarnText(params: QuizDialogStartParams): List<UiData> =
        DialogData.sequenceBlock(params.errorDescription.message)

    /**
     * This gap comes from a dimension resource in pixels, unlike the other spacers, which use
     * Spaces constants.
     */
    private fun createWarnTopSpace(): UiData =
        SpaceUiData(resourceManager.getDimensionPixelSize(R.dimen.a))

    /**
     * Rent is a QuizColoredButtonUiData rather than a DeliKit action like the other buttons; its
     * id rentId and its click id "warn_rent" are the same string.
     */
    private fun createRentButton(): UiData =
        QuizColoredButtonUiData(
            id = rentId,
            title = resourceManager.getString(R.string.h),
            clickData = ClickData("warn_rent", shouldDismiss = true),
        )

    private fun createWarnMiddleSpace(): UiData =
        SpaceUiData(Spaces.space10)

    /**
     * Cancel's action id is cancelId and its click id is the literal "warn_cancel", which is the
     * same string.
     */
    private fun createCancelButton(): UiData =
        DelikitActionSmokyLegacyUiData(
            DeliKitActionUiData(
                id = cancelId,
                title = resourceManager.getString(R.string.m),
                clickData = ClickData("warn_cancel", shouldDismiss = true),
            ),
        )

    private fun createWarnBottomSpace(): UiData =
        SpaceUiData(Spaces.space10)
}
