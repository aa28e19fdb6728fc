/*
 * Turns root camera state into display data: done, skip, back and cancel button models, a new
 * damage entry built from a photo and an optional problem, and the exit confirmation dialog. Every
 * button is built from a shared style that the style mapper resolves from a named style. Some
 * builders then override colors on a copy of that style, and some tint the title through the
 * spannable builder. The string and color values all come from the resource manager.
 */
package ru.belnolor.camera_review.presentation.camera_root.mapper

import android.content.res.ColorStateList
import ru.belnolor.camera.R
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera_review.presentation.camera_root.data.DoneRootCameraAction
import ru.belnolor.camera_review.presentation.camera_root.data.OtherRootCameraAction
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

internal class ReviewCameraUiDataRootMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleMapper: ActionButtonStyleMapper,
    private val spannableBuilder: SpannableBuilder,
    private val dialogsUiMapper: CommonDialogsUiMapper,
) {

    /**
     * The when covers every subtype of the sealed interface, so adding a subtype breaks
     * compilation here until it is handled.
     */
    fun mapDoneAction(action: DoneRootCameraAction): CameraActionUiData {
        return when (action) {
            is DoneRootCameraAction.Done -> buildDoneAction(action)
            DoneRootCameraAction.Skip -> buildSkipAction()
        }
    }

    /**
     * Back and Cancel each get their own builder, and both use a fixed title and a dark style.
     */
    fun mapOtherAction(action: OtherRootCameraAction): CameraActionUiData {
        return when (action) {
            OtherRootCameraAction.Back -> buildBackAction()
            OtherRootCameraAction.Cancel -> buildCancelAction()
        }
    }

    /**
     * With a null problem the damage gets an empty id and title and is not marked as from
     * suggestions. The order is the current time in milliseconds, so damages created later sort
     * after earlier ones.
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
     * Takes the common titled dialog and rebuilds it with a subtitle added to a copy of its
     * toolbar, keeping its divider and items unchanged.
     */
    fun buildDialog(): TitledDialogUiData {
        return dialogsUiMapper.createTitledDialog(
            titleResId = R.string.camera_review_root_dialog_title,
            acceptButtonTextResId = R.string.camera_review_root_dialog_negative,
            cancelButtonTextResId = R.string.camera_review_root_dialog_back,
        ).let { dialog ->
            TitledDialogUiData(
                toolbar = dialog.toolbar.copy(
                    subTitle = resourceManager.getString(R.string.camera_review_root_dialog_subtitle)
                        .toCharSequenceString()
                ),
                divider = dialog.divider,
                items = dialog.items,
            )
        }
    }

    /**
     * The title string is read once and used by both branches, so only the styling differs between
     * enabled and disabled.
     */
    private fun buildDoneAction(action: DoneRootCameraAction.Done): CameraActionUiData {
        val doneTitle = resourceManager.getString(R.string.camera_review_root_button_done_title)
        // Enabled uses the mint style with the plain title; disabled uses the inverted style with
        // the title tinted the minor color.
        return if (action.isEnabled) {
            CameraActionUiData(
                title = doneTitle.toCharSequenceString(),
                subTitle = CharSequenceString(),
                icon = null,
                style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.MINT)
            )
        } else {
            // The disabled look comes from the spannable color on the text, not from a style
            // override.
            CameraActionUiData(
                title = spannableBuilder.applyStyles(
                    text = doneTitle,
                    color = resourceManager.getInt(R.color.camera_review_fg_minor)
                ).toCharSequenceString(),
                subTitle = CharSequenceString(),
                icon = null,
                style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.INVERT)
            )
        }
    }

    /**
     * Skip always uses the inverted style, with its title tinted the neutral foreground color.
     */
    private fun buildSkipAction(): CameraActionUiData {
        return CameraActionUiData(
            title = spannableBuilder.applyStyles(
                text = resourceManager.getString(R.string.camera_review_root_button_skip_title),
                color = resourceManager.getInt(R.color.camera_tools_fg_neutral)
            ).toCharSequenceString(),
            subTitle = CharSequenceString(),
            icon = null,
            style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.INVERT)
        )
    }

    /**
     * Starts from the night dark style and replaces only the title color, keeping the mapped
     * background.
     */
    private fun buildCancelAction(): CameraActionUiData {
        return CameraActionUiData(
            title = resourceManager
                .getString(R.string.camera_review_root_button_cancel_title)
                .toCharSequenceString(),
            subTitle = CharSequenceString(),
            icon = null,
            style = actionButtonStyleMapper
                .mapStyle(ActionButtonUiBlockStyle.NIGHT_DARK)
                .copy(
                    titleColor = ColorStateList.valueOf(
                        resourceManager.getInt(R.color.camera_tools_fg_tertiary)
                    )
                )
        )
    }

    /**
     * Starts from the inverted style and replaces both the background and the title color, so it
     * keeps only the other style fields.
     */
    private fun buildBackAction(): CameraActionUiData {
        return CameraActionUiData(
            title = resourceManager
                .getString(R.string.camera_review_root_button_back_title)
                .toCharSequenceString(),
            subTitle = CharSequenceString(),
            icon = null,
            style = actionButtonStyleMapper
                .mapStyle(ActionButtonUiBlockStyle.INVERT)
                .copy(
                    backgroundColor = ColorStateList.valueOf(
                        resourceManager.getInt(R.color.camera_review_bg_primary)
                    ),
                    titleColor = ColorStateList.valueOf(
                        resourceManager.getInt(R.color.camera_tools_fg_primary)
                    )
                )
        )
    }
}
