/*
 * Persists an in-progress review in SharedPreferences through delegated properties. The mappers
 * convert between domain entities and DTOs, and Gson converts the DTOs to and from JSON. Comments
 * and check damages are each kept as one JSON array string, while new damages are kept as a string
 * collection with one JSON object per entry. Reads fall back to an empty list on any failure, and
 * clearCache wipes the stored state in one call.
 */
package ru.belnolor.review.data.repo

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.belnolor.review.data.dto.ReviewCheckDto
import ru.belnolor.review.data.dto.ReviewCommentDto
import ru.belnolor.review.data.dto.ReviewNewDamageDto
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.repo.ReviewCacheRepo
import ru.belnolor.util.android.extensions.stringSetPreference
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

internal class ReviewCacheRepoImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson,
    private val damageMapper: ReviewNewDamageMapper,
    private val commentMapper: ReviewCommentMapper,
    private val checkDamageMapper: ReviewCheckDamageMapper,
) : ReviewCacheRepo {

    /**
     * Empty string until a rent id is saved; clearCache resets it to that default as well.
     */
    override var rentId: String by prefs.stringPreferenceWithDefaults({ "" }, { "rent_id" })
    private var prefsComments: String by prefs.stringPreferenceWithDefaults({ "" }, { "comments" })

    // Each damage is stored as a separate JSON string
    private var prefsDamages: List<String> by prefs.stringSetPreference({ emptyList() }, { "damages" })
    private var prefsCheckboxes: String by prefs.stringPreferenceWithDefaults({ "" }, { "checkboxes" })

    override fun clearCache() {
        // clear() removes every key in this preferences file, not only the four used here, and
        // apply() writes asynchronously.
        prefs.edit()
            .clear()
            .apply()
    }

    override fun getNewDamages(): List<ReviewNewDamage> = runCatching {
        // Any entry that fails to parse aborts the whole map, so one corrupt damage yields an
        // empty list rather than a partial one.
        return@runCatching prefsDamages
            .map { damageMapper.toDamage(gson.fromJson(it, ReviewNewDamageDto::class.java)) }
    }.getOrElse {
        emptyList()
    }

    override fun getComments(): List<ReviewComment> = runCatching {
        // The parameterized type lets Gson build a List of ReviewCommentDto instead of a list of
        // untyped maps.
        val type = TypeToken.getParameterized(
            List::class.java,
            ReviewCommentDto::class.java,
        ).type
        // With nothing saved the stored string is empty, so Gson returns null for it and the map
        // then throws; the fallback turns that into an empty list.
        return@runCatching gson.fromJson<List<ReviewCommentDto>>(prefsComments, type)
            .map(commentMapper::toComment)
    }.getOrElse {
        emptyList()
    }

    override fun getCheckDamages(): List<ReviewCheckDamage> = runCatching {
        val type = TypeToken.getParameterized(
            List::class.java,
            ReviewCheckDto::class.java,
        ).type
        return@runCatching gson.fromJson<List<ReviewCheckDto>>(prefsCheckboxes, type)
            .map(checkDamageMapper::toDamage)
    }.getOrElse {
        emptyList()
    }


    override fun saveNewDamages(value: List<ReviewNewDamage>) {
        prefsDamages = value.map { gson.toJson(damageMapper.toDto(it), ReviewNewDamageDto::class.java) }
    }

    override fun saveCheckDamages(value: List<ReviewCheckDamage>) {
        val type = TypeToken.getParameterized(
            List::class.java,
            ReviewCheckDto::class.java,
        ).type
        prefsCheckboxes = gson.toJson(value.map(checkDamageMapper::toDto), type)
    }

    override fun saveComments(value: List<ReviewComment>) {
        val type = TypeToken.getParameterized(
            List::class.java,
            ReviewCommentDto::class.java,
        ).type
        prefsComments = gson.toJson(value.map(commentMapper::toDto), type)
    }

    private companion object
}
