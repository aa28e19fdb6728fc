/*
 * Builds the number search screen's list: the text input, a space, the accept button and another
 * space, in that order. The input has a fixed id that the view model uses for focus, payload
 * lookup and filtering interaction results, so both sides must use this one value. The accept
 * button's enabled flag is derived each time from the payload's current text and the optional
 * minimum length, so the list must be rebuilt whenever the text changes.
 */
package ru.belnolor.search_car.presentation.number.mapper

import android.text.InputType
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.search_car.R
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orZeroInt

class SearchCarUiDataMapper(
    private val resourceManager: ResourceManager,
    private val textAreaUiDataMapper: TextAreaUiDataMapper,
) {
    /**
     * The order of the addItem calls is the order of items on screen.
     */
    private fun buildItems(
        placeholder: String?,
        payload: TextInputPayload,
        minInputLength: kotlin.Int?,
    ) = buildList {
        addItem { createInputItem(placeholder, payload) }
        addItem { createTopSpace() }
        addItem { createAcceptButton(minInputLength, payload) }
        addItem { createBottomSpace() }
    }

    private fun createInputItem(placeholder: String?, payload: TextInputPayload): UiData {
        // The input type asks for plain text typed in capital letters with keyboard suggestions
        // turned off.
        return textAreaUiDataMapper.createUiData(
            id = getInputId(),
            hint = placeholder.toComponentText(),
            payload = payload,
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
        )
    }

    private fun createTopSpace(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * For example, with minInputLength 6, the input "A12" gives 3 >= 6, so the button is disabled.
     * A null input counts as length 0, and a null minInputLength always enables the button.
     */
    private fun createAcceptButton(minInputLength: kotlin.Int?, payload: TextInputPayload): UiData {
        return PrimaryButtonUiData(
            id = "accept",
            primaryButtonData = PrimaryButtonData.Content(
                style = PrimaryButtonStyle.primaryStyle(),
                title = resourceManager.getString(R.string.search_car_accept).toComponentText(),
                // Enabled until the minimum input length is known and not yet reached
                enabled = minInputLength == null ||
                        payload.currentInput?.length.orZeroInt() >= minInputLength,
            ),
            clickData = ClickData("accept"),
        )
    }

    private fun createBottomSpace(): UiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * A fixed string, so every call returns the same id for the input item and the view model's
     * lookups.
     */
    fun getInputId() = "id_input"

    /**
     * Callers pass the minimum length before the payload, and the arguments are reordered here for
     * buildItems.
     */
    fun createItems(
        placeholder: String?,
        minInputLength: kotlin.Int?,
        inputPayload: TextInputPayload,
    ) = buildItems(placeholder, inputPayload, minInputLength)

    private companion object
}
