/*
 * Assembles review-level domain data from the problems response and builds the request bodies sent
 * back to the server. It delegates category, side and known-damage mapping to the injected
 * mappers. toSendBody turns the collected, not-yet-uploaded items into one flat problem list. The
 * remaining helpers build a single-problem category, a root photo problem and a start-ride request
 * from plain arguments.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.data.dto.ReviewProblemsResponse
import ru.belnolor.review.data.dto.ReviewSendProblemsBody
import ru.belnolor.review.data.dto.StartRideRequest
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewData
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orOne

internal class ReviewDataMapper(
    private val categoryMapper: ReviewCategoryMapper,
    private val sidesMapper: ReviewSidesMapper,
    private val damagesMapper: ReviewKnownDamagesMapper
) {

    /**
     * Builds review data from the problems response only: sides are always empty, titles
     * blank and known damages an empty list, since null is passed to their mappers.
     */
    fun toReviewData(response: ReviewProblemsResponse) =
        ReviewData(
            allowPartialPhotos = response.allowPartialPhotos.orFalse(),
            sidesData = ReviewData.Sides(
                title = "",
                sides = sidesMapper.toSidesMap(emptyList())
            ),
            categories = response.categories?.map {
                categoryMapper.toCategory(it)
            }.orEmpty(),
            knownDamagesTitle = "",
            knownDamages = damagesMapper.toKnownDamages(null),
            rootProblemType = response.rootProblemType.orEmpty(),
            maxPhotos = response.maxPhotos ?: 15
        )

    /**
     * The resulting list holds check damages first, then comments, then new damages grouped by
     * problem id. Within each kind, items keep the order returned by getNotUploaded.
     */
    fun toSendBody(rentId: String, data: ReviewCollectedData): ReviewSendProblemsBody {
        // The sequence is lazy, so each filterIsInstance below walks the not-uploaded list again
        // from the start.
        val sequence = data.getNotUploaded().asSequence()
        val problems = buildList {
            sequence.filterIsInstance<ReviewCheckDamage>().forEach { problem ->
                add(ReviewSendProblemsBody.Problem(problem.problemId))
            }
            sequence.filterIsInstance<ReviewComment>().forEach { problem ->
                add(ReviewSendProblemsBody.Problem(problem.problemId, problem.data))
            }
            // groupBy keeps problem ids in the order they are first seen.
            sequence.filterIsInstance<ReviewNewDamage>()
                .groupBy { it.problemId }
                .forEach { (id, damages) ->
                    val photoIds = damages.mapNotNull { (it.photo.status as? Photo.Status.Done)?.id }
                    // If none of a problem's photos is Done, that problem is left out of the body
                    // entirely.
                    if (photoIds.isNotEmpty()) {
                        add(ReviewSendProblemsBody.Problem(id, null, photoIds))
                    }
                }
        }
        return ReviewSendProblemsBody(problems = problems, rentId = rentId)
    }

    /**
     * Wraps one problem in a category that reuses the problem's id and title.
     */
    fun toCategory(problem: ReviewProblem) =
        ReviewCategory(id = problem.id, title = problem.title, problems = listOf(problem))

    /**
     * When data is null, the id is an empty string and maxPhotos falls back through orOne. The
     * problem is always a root photo problem.
     */
    fun createPhotoProblem(
        data: ReviewData?,
        minPhotos: Int = 1,
        maxPhotos: Int = data?.maxPhotos.orOne(),
        isRootSkipPhotoAllowed: Boolean = false
    ): ReviewProblem {
        return ReviewProblem(
            id = data?.rootProblemType.orEmpty(),
            type = ReviewProblem.Type.Photo,
            min = minPhotos,
            max = maxPhotos,
            isRootProblemType = true,
            isRootSkipPhotoAllowed = isRootSkipPhotoAllowed
        )
    }

    fun createStartRideRequest(
        telemetry: String? = null,
        usedTokens: List<String> = emptyList(),
        bleEnabled: Boolean = false,
        bleOn: Boolean = false
    ) = StartRideRequest(
        bleEnabled = bleEnabled,
        bleOn = bleOn,
        telemetry = telemetry,
        usedTokens = usedTokens,
    )

}
