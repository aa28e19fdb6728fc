/*
 * Loads suggestions by calling the API with a query map built from the rent id, stage and search
 * text, then passes the raw response to the mapper. Private extension helpers pair each value with
 * its parameter name from the companion constants.
 */
package ru.belnolor.review_problems.data.repo

import ru.belnolor.review_problems.data.api.ReviewProblemsApi
import ru.belnolor.review_problems.data.mapper.ReviewSuggestionsMapper
import ru.belnolor.review_problems.domain.ReviewProblemsRepo
import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData
import ru.belnolor.util.extensions.buildMap
import ru.belnolor.util.extensions.putPair

internal class ReviewProblemsRepoImpl(
    private val api: ReviewProblemsApi,
    private val suggestionsMapper: ReviewSuggestionsMapper
) : ReviewProblemsRepo {

    override suspend fun loadProblems(
        rentId: String,
        stage: String,
        query: String
    ): ReviewSuggestionsData {
        // The API is called before mapping, and any exception from the suspend call reaches the
        // caller because nothing here catches it.
        return suggestionsMapper.map(api.getSuggestions(buildQueryParams(rentId, stage, query)))
    }

    private fun buildQueryParams(rentId: String, stage: String, query: String): Map<String, String> {
        // Each putPair lambda yields a name-to-value pair; for example, the query brake becomes
        // query to brake.
        return buildMap {
            putPair { rentId.rentIdParam() }
            putPair { stage.rentStageParam() }
            putPair { query.queryParam }
        }
    }

    private fun String.rentIdParam() = RENT_ID_PARAM to this

    private fun String.rentStageParam() = RENT_STAGE_PARAM to this

    private val String.queryParam get() = QUERY_PARAM to this

    private companion object {
        const val RENT_ID_PARAM = "rentId"
        const val RENT_STAGE_PARAM = "rentStage"
        const val QUERY_PARAM = "query"
    }

}
