/*
 * Builds the ordered item list for the car-search screen: a text input, a spacer, an accept button
 * and a bottom spacer. Calling mapItems again with the current placeholder, minimum length and
 * input payload rebuilds every item, which also recomputes whether the button is enabled. Item ids
 * come from the companion constants, and getInputId lets callers outside the class refer to the
 * input item by its id.
 */
package ru.belnolor.search_car.presentation.mapper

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
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orZero

class SearchCarUiDataMapper(
    private val resourceManager: ResourceManager,
    private val textAreaUiDataMapper: TextAreaUiDataMapper,
) {
    fun mapItems(
        inputPlaceholder: String?,
        minInputLength: Int?,
        inputPayload: TextInputPayload
    ): List<UiData> {
        // The order of the addItem calls sets the order of the items on screen, from top to
        // bottom.
        return buildMutableList {
            addItem { createInputItem(inputPlaceholder, inputPayload) }
            addItem { createSpaceItem() }
            addItem { createAcceptButtonItem(minInputLength, inputPayload) }
            addItem { createBottomSpaceItem() }
        }
    }

    fun getInputId() = INPUT_ID

    private fun createAcceptButtonItem(
        minInputLength: Int?,
        inputPayload: TextInputPayload
    ): UiData {
        // The button is enabled when no minimum length is set, or when the text length reaches it.
        // For example, with minInputLength 3, "AB" gives 2 < 3 and stays disabled, while "ABC"
        // enables the button. A null text's length goes through orZero before the comparison.
        return PrimaryButtonUiData(
            id = ACCEPT_BTN_ID,
            content = PrimaryButtonData.Content(
                style = PrimaryButtonStyle.GREY,
                text = resourceManager.getString(R.string.search_car__accept_btn_text).toComponentText(),
                isEnabled = minInputLength == null || inputPayload.text?.length.orZero() >= minInputLength
            ),
            click = ClickData(ACCEPT_BTN_ID)
        )
    }

    private fun createSpaceItem() = SpaceUiData(
        height = Spaces.XXXL
    )

    /**
     * This spacer has the same XXXL height as the one between the input and the button.
     */
    private fun createBottomSpaceItem() = SpaceUiData(
        height = Spaces.XXXL
    )

    /**
     * A null placeholder becomes an empty string before it is converted. The input-type flags are
     * combined with a bitwise or into a single mask.
     */
    private fun createInputItem(
        inputPlaceholder: String?,
        inputPayload: TextInputPayload
    ) = textAreaUiDataMapper.map(
        id = INPUT_ID,
        placeholder = inputPlaceholder.orEmpty().toComponentText(),
        payload = inputPayload,
        // Upper-case text without keyboard suggestions
        inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
    )

    /**
     * ACCEPT_BTN_ID is both the button's item id and the ClickData payload, so click handlers
     * receive "accept" for this button.
     */
    private companion object {
        const val INPUT_ID = "id_input"
        const val ACCEPT_BTN_ID = "accept"
    }
}
