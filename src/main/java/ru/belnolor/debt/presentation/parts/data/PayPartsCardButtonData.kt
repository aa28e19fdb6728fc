/*
 * Describes a part-payment card as either Content, with its texts, button colour and an enabled
 * flag, or Loading, with stub texts only. PayPartsUiDataMapper picks Loading only for the card
 * whose part payment is in progress.
 */
package ru.belnolor.debt.presentation.parts.data

import ru.belnolor.debt.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.text.ComponentText

internal sealed class PayPartsCardButtonData {

    data class Content(
        val title: ComponentText,
        val subTitle: ComponentText? = null,
        val buttonTitle: ComponentText? = null,
        val buttonTitleColor: ColorParams = ColorParams(defaultColor = R.color.b),
        val enabled: Boolean = true,
    ) : PayPartsCardButtonData()

    /**
     * Has no button title or enabled flag, so it is never clickable.
     */
    data class Loading(
        val stubTitle: ComponentText,
        val stubSubtitle: ComponentText?,
    ) : PayPartsCardButtonData()
}
