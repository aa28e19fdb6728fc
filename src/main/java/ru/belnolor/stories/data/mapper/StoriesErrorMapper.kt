/*
 * Builds the stories feature's default error in two forms. One is a ModularErrorException with a
 * header and a single button, and the other is the header title alone, for callers that take text.
 * All visible text is read from string resources through ResourceManager.
 */
package ru.belnolor.stories.data.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.stories.R
import ru.belnolor.util.domain.ResourceManager

class StoriesErrorMapper(private val resourceManager: ResourceManager) {

    fun createDefaultError(): ModularErrorException {
        val modularError = ModularError(
            id = STORIES_DEFAULT_ERROR_CODE,
            title = HeaderUiBlock(
                title = resourceManager.getString(R.string.c).trim(),
                subTitle = resourceManager.getString(R.string.a)
            ),
            content = emptyList(),
            actions = listOf(
                ActionButtonUiBlock(
                    id = TRY_LATER_ID,
                    title = resourceManager.getString(R.string.b),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                    action = UiBlockAction.Ok(
                        actionId = TRY_LATER_ID
                    )
                )
            )
        )

        // The exception is returned, not thrown, and the caller decides when to throw it.
        return ModularErrorException(modularError)
    }

    /**
     * The text of the default error, for callers that report failures as text.
     */
    fun getDefaultError(): String = resourceManager.getString(R.string.c).trim()

    private companion object {
        private const val STORIES_DEFAULT_ERROR_CODE = "stories_default_error"
        private const val TRY_LATER_ID = "retry"
    }
}
