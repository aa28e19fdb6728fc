/*
 * Starts ReviewCommentActivity with the caller's comment parameters, which go unchanged into the
 * activity's intent factory, and launches it from the given context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_comment.ui.ReviewCommentActivity

class ReviewCommentStarterImpl : ReviewCommentStarter {

    override fun startComment(context: Context, params: ReviewCommentStartParams) {
        context.startActivity(ReviewCommentActivity.createIntent(context, params))
    }
}
