/*
 * Builds a sectioned list item for a timed discount, with each setter filling one part of the
 * inflated content layout through a shared view binding. Callers may call the setters in any
 * order. Whether the description, code hint and badge are shown follows from whether their text is
 * blank. The badge's click handling is replaced on every setCodeClick call, so a reused view does
 * not keep a previous item's handler.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.content.Context
import android.util.AttributeSet
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerTimerBinding
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.deli_ui_kit.list_item.SectionItem
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Элемент с таймером скидки.
 *
 * Содержит:
 * - картинку,
 * - дисклеймер,
 * - таймер с описанием,
 * - скидку,
 * - бейдж с кодом.
 */
internal class ChallengeShakerTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SectionItem(
    context = context,
    attrs = attrs,
    contentLayoutId = R.layout.view_challenge_shaker_timer
) {

    private val viewBinding by viewBinding(ViewChallengeShakerTimerBinding::bind)

    /**
     * Runs once at construction, so the section kind and image loading are set up before any
     * setter runs.
     */
    init {
        setSection(ListItemSection.Sole(0))
        initImageLoader()
    }

    /**
     * With null click data the listener does nothing and the badge is marked not clickable.
     * Otherwise a tap passes this exact click data to clickAction.
     */
    fun setCodeClick(codeClickData: ClickData?, clickAction: (ClickData) -> Unit) {
        viewBinding.badgeIcon.setOnClickListener {
            if (codeClickData != null) {
                clickAction(codeClickData)
            }
        }
        viewBinding.badgeIcon.isClickable = codeClickData != null
    }

    /**
     * The first argument goes into timerText and the second into titleText. Only titleText hides
     * when its text is blank, so a description of "   " hides that row while the timer stays
     * shown.
     */
    fun setTitleAndDescription(text: CharSequence, description: CharSequence) {
        viewBinding.timerText.text = text.toSpannedWithRanges()
        viewBinding.titleText.text = description.toSpannedWithRanges()
        viewBinding.titleText.setVisible(!description.isBlank())
    }

    /**
     * One blank check drives both the hint and the badge. A code of "" hides both together, and
     * any non-blank code shows both.
     */
    fun setCode(text: CharSequence) {
        viewBinding.hintText.text = text
        viewBinding.hintText.setVisible(!text.isBlank())
        viewBinding.badgeIcon.setVisible(!text.isBlank())
    }

    fun setDisclaimer(text: CharSequence) {
        viewBinding.labelText.setTextOrHide(text.toSpannedWithRanges())
    }

    fun setDiscount(text: CharSequence) {
        viewBinding.valueText.setTextOrHide(text.toSpannedWithRanges())
    }

    fun setImage(image: ComponentIcon.Image?) {
        viewBinding.icon.bindIcon(image)
    }

}
