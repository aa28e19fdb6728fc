/*
 * Builds the quiz intro description from the quiz type, a time value and the start payload.
 * getDescription first copies payload.currentStep into mode, which the form helpers read to choose
 * between first-attempt and retry images, texts and spacing. For the colored quiz it also records
 * the chosen form variant for getFormQuizType, and the numbers quiz clears that variant.
 */
package ru.belnolor.quiz.domain.interactor.description

import ru.belnolor.quiz.R
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.data.description.QuizDescriptionEntity
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz_api.domain.entity.QuizType
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.domain.ResourceManager

internal class GetQuizDescriptionInteractorImpl(
    private val resourceManager: ResourceManager
) : GetQuizDescriptionInteractor {

    /**
     * Copied from payload.currentStep; 0 means the default first attempt, any other value a
     * retry.
     */
    private var mode: Int = 0

    /**
     * Form variant from the last getDescription. It is null after a numbers quiz or when a retry
     * payload carries none.
     */
    private var formQuizType: FormQuizType? = null

    // First entry of the shuffled form types, i.e. a random one
    private val firstFormType: FormQuizType
        get() = FormQuizType.entries.shuffled().first()

    override fun getFormQuizType(): FormQuizType? = formQuizType

    fun setFormQuizType(formQuizType: FormQuizType?) {
        this.formQuizType = formQuizType
    }

    private fun isDefaultMode(): Boolean = mode == 0

    /**
     * With mode 0 and TOP_FILLED, this gives the top-filled default image, the default bold text,
     * the top-filled text, 196 dp of top space and no placeholder. Any other mode gives the retry
     * image and bold text, the retry text formatted with time, 140 dp and a placeholder.
     */
    private fun createFormDescription(quizType: FormQuizType, time: Long): QuizDescriptionEntity.Form {
        val image = getFormImageResId(quizType)
        val boldText = resourceManager.getString(getFormBoldText())
        val text = if (isDefaultMode()) {
            resourceManager.getString(
                when (quizType) {
                    FormQuizType.TOP_FILLED -> R.string.quiz_describe_form_top_filled_text
                    FormQuizType.BOTTOM_FILLED -> R.string.quiz_describe_form_bottom_filled_text
                }
            )
        } else {
            resourceManager.getFormattedString(R.string.quiz_describe_form_retry_text, time)
        }
        val topSpacePx = (if (isDefaultMode()) 196 else 140).dpToPx()
        val showPlaceholder = !isDefaultMode()
        return QuizDescriptionEntity.Form(
            quizType, showPlaceholder, image, boldText, text, topSpacePx
        )
    }

    /**
     * takeIf yields null outside default mode, so the elvis falls back to the retry bold text.
     */
    private fun getFormBoldText(): Int {
        return R.string.quiz_describe_form_bold_text_default.takeIf {
            isDefaultMode()
        }
            ?: R.string.quiz_describe_form_bold_text_retry
    }

    private fun getFormImageResId(quizType: FormQuizType): Int {
        return when (quizType) {
            FormQuizType.TOP_FILLED ->
                if (isDefaultMode()) {
                    R.drawable.quiz_describe_form_top_filled_default
                } else {
                    R.drawable.quiz_describe_form_top_filled_retry
                }
            FormQuizType.BOTTOM_FILLED ->
                if (isDefaultMode()) {
                    R.drawable.quiz_describe_form_bottom_filled_default
                } else {
                    R.drawable.quiz_describe_form_bottom_filled_retry
                }
        }
    }

    /**
     * Clears the stored form variant so getFormQuizType returns null after a numbers description.
     * The numbers content does not depend on mode.
     */
    private fun createNumberDescription(time: Long): QuizDescriptionEntity.Number {
        setFormQuizType(null)
        return QuizDescriptionEntity.Number(
            R.drawable.quiz_describe_number_image,
            resourceManager.getString(R.string.quiz_describe_number_bold_text),
            resourceManager.getFormattedString(R.string.quiz_describe_number_text, time),
            140.dpToPx()
        )
    }

    override suspend fun getDescription(
        quizType: QuizType, time: Long, payload: QuizDescriptionStartParams.Payload
    ): QuizDescriptionEntity? {
        // This must be set before the form helpers run, because they read it through
        // isDefaultMode.
        mode = payload.currentStep
        return when (quizType) {
            QuizType.NUMBERS -> createNumberDescription(time)
            QuizType.COLORED -> {
                // A first attempt draws a random variant, while a retry reuses
                // payload.formQuizType so the same layout comes back. If that is null, let yields
                // null and getDescription returns null.
                setFormQuizType(if (isDefaultMode()) firstFormType else payload.formQuizType)
                getFormQuizType()?.let { createFormDescription(it, time) }
            }
        }
    }

    private companion object
}
