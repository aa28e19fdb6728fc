/*
 * Builds 20 shape tasks as four rows of count items, putting the correct icon once in each of
 * three rows. Distractor drawables and background colors are drawn without replacement from
 * per-row sets that are refilled at each row start, so no two items in a row share a color or a
 * distractor shape.
 */
package ru.belnolor.quiz.domain.interactor.form_task

import kotlin.random.Random
import ru.belnolor.quiz.R
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.data.form_task.FormEntity
import ru.belnolor.util.domain.ResourceManager

class QuizFormTaskInteractorImpl(
    private val resourceManager: ResourceManager,
) : QuizFormTaskInteractor {

    private val colors = listOf(
        R.color.f,
        R.color.c,
        R.color.a,
        R.color.d,
        R.color.e,
    )

    private val drawables = listOf(
        R.drawable.k,
        R.drawable.l,
        R.drawable.o,
        R.drawable.p,
        R.drawable.i,
        R.drawable.j,
    )

    private val topFilledIcon = R.drawable.m

    private val bottomFilledIcon = R.drawable.g

    override val count = 5

    override suspend fun createTasks(formQuizType: FormQuizType): List<FormEntity> {
        val taskList = mutableListOf<FormEntity>()
        var drawableSet = createDrawableSet(formQuizType)
        var colorSet = createColorSet()
        // Three distinct rows each get one index, e.g. rows [2, 0, 3] with random columns 1, 4, 0
        // give {11, 4, 15}; because the rows differ, the set always holds three indexes and one
        // row has no correct item.
        val correctDrawable = resolveIcon(formQuizType)
        // three of the four rows get one correct form at a random position
        val correctPositions = (0 until 4).shuffled()
            .take(3)
            .map { it * count + Random.nextInt(count) }
            .toHashSet()

        // The 20 iterations match the four rows above times count, and index % count == 0 marks a
        // row start.
        repeat(20) { index ->
            if (index % count == 0) {
                drawableSet = createDrawableSet(formQuizType)
                colorSet = createColorSet()
            }
            val drawable: Int
            val isCorrect: Boolean
            if (index !in correctPositions) {
                // Removing the pick keeps a row's distractors distinct; the set starts with seven
                // entries and a row takes at most five, so it never empties.
                drawable = drawableSet.random().also { drawableSet.remove(it) }
                isCorrect = false
            } else {
                isCorrect = true
                drawable = correctDrawable
            }

            // Five colors for five items per row means each row uses every color once; a count
            // above five would make random() throw on the emptied set.
            val color = colorSet.random().also { colorSet.remove(it) }
            val bgColor = resourceManager.getInt(color)
            taskList.add(FormEntity(drawable, bgColor, isCorrect))
        }

        return taskList
    }

    private fun createColorSet() = mutableSetOf<Int>().apply { addAll(colors) }

    /**
     * The distractor pool is the six generic drawables plus the opposite filled icon
     * (BOTTOM_FILLED adds topFilledIcon), so the correct icon appears only at correctPositions.
     */
    private fun createDrawableSet(formQuizType: FormQuizType) =
        mutableSetOf<Int>().apply {
            addAll(drawables)
            add(
                when (formQuizType) {
                    FormQuizType.BOTTOM_FILLED -> topFilledIcon
                    FormQuizType.TOP_FILLED -> bottomFilledIcon
                },
            )
        }

    private fun resolveIcon(formQuizType: FormQuizType): Int =
        when (formQuizType) {
            FormQuizType.BOTTOM_FILLED -> bottomFilledIcon
            FormQuizType.TOP_FILLED -> topFilledIcon
        }
}
