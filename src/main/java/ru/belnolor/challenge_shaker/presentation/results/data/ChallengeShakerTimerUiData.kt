/*
 * Carries the display texts, optional image, background, code and optional click data for the
 * code, for one timer row in a results list.
 */
package ru.belnolor.challenge_shaker.presentation.results.data

import ru.belnolor.common.domain.entity.Background
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ChallengeShakerTimerUiData(
    val id: String,
    val disclaimer: CharSequenceString,
    val timer: CharSequenceString,
    val deadlineDescription: CharSequenceString,
    val discount: CharSequenceString,
    val image: ComponentIcon.Image?,
    val background: Background,
    val code: CharSequenceString,
    val codeClickData: ClickData?,
) : UiData {

    /**
     * Key reuses id, so rows sharing an id count as one list item.
     */
    override val itemKey: String
        get() = id
}
