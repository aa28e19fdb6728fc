/*
 * Supplies the Gson runtime adapter factory that picks the QuizResultDto subclass from the JSON
 * "type" field. Each subclass is matched against a QuizResultType code, and QuizApiModule installs
 * the factory into the quiz network module.
 */
package ru.belnolor.quiz.di

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.quiz.data.dto.QuizResultDto
import ru.belnolor.quiz.domain.data.QuizResultType

object QuizResultsAdapterProvider {

	fun createAdapterFactory(

	): RuntimeTypeAdapterFactory<QuizResultDto> = RuntimeTypeAdapterFactory
		.of(QuizResultDto::class.java, typeFieldName = "type")
		.registerSubtype(QuizResultDto.SuccessResult::class.java, QuizResultType.SUCCESS.code)
		.registerSubtype(QuizResultDto.WarningResult::class.java, QuizResultType.WARNING.code)
		.registerSubtype(QuizResultDto.BlockResult::class.java, QuizResultType.BLOCK.code)

}
