/*
 * Handles user actions on review problem items by reading collected review data, publishing
 * changes and routing to other screens. Each action branches on the problem type. Photo problems
 * go through the camera, checkbox problems toggle or add a checked damage, and comment problems
 * open or republish a typed comment. Deeplink and URL problems leave the flow. Opening a problem
 * sends its analytics events before navigating, and collected data is fetched from the observer on
 * each call rather than kept here.
 */
package ru.belnolor.review_problems.navigation

import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_review.navigation.ReviewFlowCameraStartParams
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.review_problems.domain.analytics.ReviewProblemsEvents
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class ReviewProblemClickHandlerImpl(
    private val reviewDataObserver: ReviewDataObserver,
    private val reviewDataPublisher: ReviewDataPublisher,
    private val reviewProblemsRouter: ReviewProblemsRouter,
    private val cameraUploader: CameraUploader,
    private val deeplinkRouter: DeeplinkRouter,
    private val analytics: Analytics,
    private val events: ReviewProblemsEvents,
    private val analyticsEventsMapper: AnalyticsEventsMapper
) : ReviewProblemClickHandler {

    /**
     * Photo and comment problems look up what is stored for the problem id, checkbox problems
     * publish the id directly, and every other type is ignored.
     */
    override fun updateProblem(problem: ReviewProblem) {
        when (problem.type) {
            is ReviewProblem.Type.Photo -> {
                // Every added damage with this problem id contributes its photo, so a problem with
                // three captured photos passes all three to the uploader for removal; with no
                // match an empty list is passed.
                val photos = reviewDataObserver.getCollectedData()
                    .addedDamages
                    .filter {
                        it.problemId == problem.id
                    }
                    .map {
                        it.photo
                    }

                cameraUploader.removePhotos(photos)
            }

            is ReviewProblem.Type.Checkbox -> {
                // Only the id is published here, unlike openProblem, which may publish a full
                // ReviewCheckDamage.
                reviewDataPublisher.publishProblem(problem.id)
            }

            is ReviewProblem.Type.Comment -> {
                val comment = reviewDataObserver.getCollectedData()
                    .typedComments
                    .firstOrNull {
                        it.problemId == problem.id
                    }

                // Only the first matching typed comment is republished; nothing is sent when none
                // is stored.
                comment?.let { reviewDataPublisher.publishComment(it) }
            }

            else -> Unit
        }
    }

    override fun openProblem(problem: ReviewProblem) {
        // Payloads are mapped first so that the check below counts both named and parameterized
        // events before anything is tracked.
        val paramsEvents = problem.analyticsEventsWithParamsPayload.map { payload ->
            analyticsEventsMapper.toEventWithParams(payload)
        }

        if (problem.analyticEvents.isNotEmpty() || paramsEvents.isNotEmpty()) {
            // Named events are tracked first, then parameterized ones, each in list order.
            problem.analyticEvents.forEach { event ->
                analytics.track(events.mapNamedEvent(event))
            }
            paramsEvents.forEach { event ->
                val eventWithParams = events.mapParamsEvent(event)
                analytics.track(eventWithParams)
            }
        }

        when (problem.type) {
            is ReviewProblem.Type.Photo -> {
                // The camera flow gets a one-problem category whose id and title repeat the
                // problem's own.
                reviewProblemsRouter.navigate(
                    ReviewProblemsPath.Camera(
                        ReviewFlowCameraStartParams(
                            ReviewCategory(
                                problem.id,
                                problem.title,
                                listOf(problem),
                            )
                        )
                    )
                )
            }

            is ReviewProblem.Type.Checkbox -> {
                // The order field takes the current time in milliseconds, so a damage checked
                // later gets a larger value; uploaded starts as false.
                val checkDamages = ReviewCheckDamage(
                    problem.id,
                    problem.title,
                    problem.isFromSuggestions,
                    order = System.currentTimeMillis(),
                    uploaded = false,
                )

                val collectedDamage = reviewDataObserver.getCollectedData()
                    .checkedProblems
                    .firstOrNull {
                        it.problemId == problem.id
                    }

                // If a checked entry for this id is already stored, only the id is published;
                // otherwise the new damage built above is published.
                collectedDamage?.let { reviewDataPublisher.publishProblem(checkDamages.problemId) }
                    ?: reviewDataPublisher.publishCheckDamage(checkDamages)
            }

            is ReviewProblem.Type.Comment -> {
                // The stored comment, or null if the problem has none, goes to the comment screen
                // together with the problem.
                val comment = reviewDataObserver.getCollectedData()
                    .typedComments
                    .firstOrNull { it.problemId == problem.id }

                reviewProblemsRouter.navigate(
                    ReviewProblemsPath.Comment(
                        ReviewCommentStartParams(
                            comment = comment,
                            problem = problem,
                        )
                    )
                )
            }

            is ReviewProblem.Type.Deeplink -> {
                // Deeplinks go through the shared deeplink router rather than this feature's
                // router.
                deeplinkRouter.navigateByLink(problem.deeplink)
            }

            is ReviewProblem.Type.Url -> {
                reviewProblemsRouter.navigate(
                    ReviewProblemsPath.Url(
                        DeliWebViewStartParams(
                            title = problem.title,
                            subtitle = problem.subTitle,
                            content = DeliWebViewContent.Url(
                                problem.url,
                            ),
                        )
                    )
                )
            }
        }
    }

    /**
     * A null problem gives an empty problemId and isFromSuggestions false. The typed input fills
     * both title and data, the order is the current time in milliseconds, and the comment is
     * published as not uploaded with the Type method.
     */
    override fun saveComment(problem: ReviewProblem?, input: String) {
        val comment = ReviewComment(
            problemId = problem?.id.orEmpty(),
            title = input,
            isFromSuggestions = problem?.isFromSuggestions.orFalse(),
            order = System.currentTimeMillis(),
            uploaded = false,
            data = input,
            method = ReviewComment.Method.Type,
        )

        reviewDataPublisher.publishCommentUpdate(comment)
    }

}
