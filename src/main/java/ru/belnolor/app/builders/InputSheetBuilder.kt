/*
 * Creates the input sheet fragment for two contracts, one from review comment and one from
 * favorites. One build override serves both, so both flows get the same sheet built from their
 * start parameters.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.favorites.navigation.builders.InputSheetFromFavoritesBuilder
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.input_field.ui.sheet.InputSheetFragment
import ru.belnolor.review_comment.navigation.builder.InputSheetFromReviewCommentBuilder

class InputSheetBuilder : InputSheetFromReviewCommentBuilder,
    InputSheetFromFavoritesBuilder {

    override fun build(params: InputSheetStartParams): Fragment {
        return InputSheetFragment.newInstance(params)
    }
}
