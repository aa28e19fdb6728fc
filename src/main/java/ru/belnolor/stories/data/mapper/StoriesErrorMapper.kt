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
            code = STORIES_DEFAULT_ERROR_CODE,
            header = HeaderUiBlock(
                text = resourceManager.getString(R.string.c).trim(),
                subtext = resourceManager.getString(R.string.a)
            ),
            blocks = emptyList(),
            actions = listOf(
                ActionButtonUiBlock(
                    uiElementId = TRY_LATER_ID,
                    text = resourceManager.getString(R.string.b),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                    action = UiBlockAction.Ok(
                        uiElementId = TRY_LATER_ID
                    )
                )
            )
        )

        return ModularErrorException(modularError)
    }

    private companion object {
        private const val STORIES_DEFAULT_ERROR_CODE = "stories_default_error"
        private const val TRY_LATER_ID = "retry"
    }
}
