/*
 * Holds review data in a MutableStateFlow seeded from ReviewCacheRepo and writes each list change
 * to the cache before updating the flow. That data is the rent id, checked problems, new damages
 * and comments. Publisher methods change it through setProblems, setComments or publishDamages,
 * and observers read the current snapshot or collect the flow. publishReset clears both caches and
 * reloads the state from the review cache. publishComplete keeps only uploaded problems and
 * comments.
 */
package ru.belnolor.review.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.camera.domain.repo.CameraCacheRepo
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewCollectedData
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.domain.repo.ReviewCacheRepo

/**
 * Класс для сбора данных во время осмотра (фото и комментарии)
 * Данные сохраняются в кеш
 */
internal class ReviewDataCollector(
    private val reviewCache: ReviewCacheRepo,
    private val cameraCache: CameraCacheRepo,
) : ReviewDataObserver,
    ReviewDataPublisher {

    /**
     * Created on first access, so the cache is first read then rather than during construction.
     */
    private val state by lazy { createState(this) }

    private fun collectData(): ReviewCollectedData {
        return ReviewCollectedData(
            reviewCache.rentId,
            reviewCache.getCheckDamages(),
            reviewCache.getNewDamages(),
            reviewCache.getComments(),
        )
    }

    override fun publishUploaded(uploaded: Boolean) {
        // Sets the same flag on every problem and comment; added damages are left unchanged.
        setProblems(state.value.checkedProblems.map { it.copy(uploaded = uploaded) })
        setComments(state.value.typedComments.map { it.copy(uploaded = uploaded) })
    }

    override fun publishRent(rentId: String) {
        reviewCache.rentId = rentId
        // The cache is always written, but the state is only copied when the id differs.
        if (rentId != state.value.rentId) {
            state.update { it.copy(rentId = rentId) }
        }
    }

    override fun publishProblem(problemId: String) {
        // Only the first match is dropped, e.g. [A, B, A] with id A becomes [B, A].
        setProblems(state.value.checkedProblems.removeFirst { it.matchesProblemId(problemId) })
    }

    override fun publishCheckDamage(reviewCheckDamage: ReviewCheckDamage) {
        // Appended without a duplicate check.
        setProblems(state.value.checkedProblems + reviewCheckDamage)
    }

    override fun publishNewDamage(newDamage: ReviewNewDamage) {
        publishDamages(state.value.addedDamages + newDamage)
    }

    override fun publishDamages(damages: List<ReviewNewDamage>) {
        reviewCache.saveNewDamages(damages)
        state.update { it.copy(addedDamages = damages) }
    }

    override fun publishDamageUpdate(newDamage: ReviewNewDamage) {
        // Damages are matched by photo path, and the first match is dropped before the list is
        // saved.
        publishDamages(state.value.addedDamages.removeFirst { it.hasSameId(newDamage) })
    }

    override fun publishComment(comment: ReviewComment) {
        // Drops every comment whose dataKey equals that of the given comment.
        setComments(state.value.typedComments.filter { it.dataKey != comment.dataKey })
    }

    override fun publishCommentUpdate(comment: ReviewComment) {
        // Replaces by dataKey, and the replacement goes to the end, e.g. [x1, y] updated with x2
        // becomes [y, x2].
        val comments = state.value.typedComments.filter { it.dataKey != comment.dataKey } + comment
        setComments(comments)
    }

    override fun getCollectedData(): ReviewCollectedData {
        return state.value
    }

    override fun observeData(): Flow<ReviewCollectedData> {
        return state
    }

    override fun publishReset() {
        reviewCache.clearCache()
        cameraCache.clearCache()
        // After both caches are cleared, the state is rebuilt from whatever the review cache now
        // returns, including rentId.
        state.update { collectData() }
    }

    override fun publishComplete() {
        // Keeps only uploaded entries; added damages and rentId are untouched.
        setProblems(state.value.checkedProblems.filter { it.uploaded })
        setComments(state.value.typedComments.filter { it.uploaded })
    }

    private fun setProblems(problems: List<ReviewCheckDamage>) {
        reviewCache.saveCheckDamages(problems)
        state.update { it.copy(checkedProblems = problems) }
    }

    private fun setComments(comments: List<ReviewComment>) {
        reviewCache.saveComments(comments)
        state.update { it.copy(typedComments = comments) }
    }

    // Returns a copy without the first element matching the predicate
    private fun <T> Collection<T>.removeFirst(predicate: (T) -> Boolean): List<T> {
        val result = ArrayList<T>(size)
        // Once set, later matches are kept, e.g. predicate "== 2" on [1, 2, 2] gives [1, 2].
        var removed = false
        for (item in this) {
            if (!removed && predicate(item)) {
                removed = true
            } else {
                result.add(item)
            }
        }
        return result
    }

    private companion object {
        /**
         * Receives the collector so it can call the private collectData.
         */
        fun createState(collector: ReviewDataCollector) = MutableStateFlow(collector.collectData())

        fun ReviewCheckDamage.matchesProblemId(problemId: String) =
            this.problemId == problemId

        fun ReviewNewDamage.hasSameId(other: ReviewNewDamage) =
            this.getPhotoPath() == other.getPhotoPath()
    }
}
