/*
 * Contract for building the Fragment of an input sheet from its start parameters.
 */
package ru.belnolor.review_comment.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.input_field.navigation.InputSheetStartParams

interface InputSheetFromReviewCommentBuilder {
    fun build(params: InputSheetStartParams): Fragment
}
