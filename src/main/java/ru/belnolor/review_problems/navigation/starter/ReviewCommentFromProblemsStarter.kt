/*
 * Contract the problems screen calls to start commenting with the given start parameters.
 */
package ru.belnolor.review_problems.navigation.starter

import android.content.Context
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams

interface ReviewCommentFromProblemsStarter {

    fun startComment(context: Context, params: ReviewCommentStartParams)

}
