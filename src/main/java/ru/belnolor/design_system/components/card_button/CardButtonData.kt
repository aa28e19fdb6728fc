/*
 * Describes the two states a card button can show, and each state pairs its texts with a button
 * state of the same kind.
 */
package ru.belnolor.design_system.components.card_button

import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.data.text.ComponentText

public sealed class CardButtonData {

    /**
     * The subtitle may be null, but the title may not.
     */
    public data class Content(
        val title: ComponentText,
        val subTitle: ComponentText?,
        val button: Button48Data.Content,
    ) : CardButtonData()

    public data class Loading(
        val stubTitle: ComponentText,
        val stubSubtitle: ComponentText?,
        val button: Button48Data.Loading,
    ) : CardButtonData()
}
