package ru.belnolor.review_comment.presentation

import ru.belnolor.input_field.navigation.InputSheetStartParams

/**
 * What the comment screen shows: the input sheet for the problem's comment.
 */
sealed class ReviewCommentViewCommand {

    data class ShowInput(val params: InputSheetStartParams) : ReviewCommentViewCommand()
}
