/*
 * Gson model of the server's verdict on a submitted quiz, a sealed hierarchy of block, warning or
 * success. The runtime adapter picks the subclass from the JSON "type" value. The base class holds
 * the fields every variant shares.
 */
package ru.belnolor.quiz.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.quiz_api.data.dto.QuizErrorDescriptionDto

sealed class QuizResultDto {

	data class BlockResult(
		@SerializedName("description") val description: QuizErrorDescriptionDto? = null
	) : QuizResultDto()

	/**
	 * Declared on the base class, so all three variants carry it; only Gson can fill it, because
	 * the setter is private.
	 */
	@SerializedName("quizResultId") var quizResultId: Long? = null
		private set

	data class WarningResult(
		@SerializedName("description") val description: QuizErrorDescriptionDto? = null
	) : QuizResultDto()

	object SuccessResult : QuizResultDto()

	@SerializedName("type") private var type: String? = null
}
