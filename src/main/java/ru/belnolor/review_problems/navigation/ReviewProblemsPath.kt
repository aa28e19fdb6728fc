package ru.belnolor.review_problems.navigation

import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Where a reported problem leads: the review camera, the comment screen or a web page.
 */
sealed class ReviewProblemsPath {

    data class Camera(val params: ReviewFlowCameraStartParams) : ReviewProblemsPath()

    data class Comment(val params: ReviewCommentStartParams) : ReviewProblemsPath()

    data class Url(val params: DeliWebViewStartParams) : ReviewProblemsPath()
}
