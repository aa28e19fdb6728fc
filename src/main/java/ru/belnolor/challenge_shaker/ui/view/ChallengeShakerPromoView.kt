/*
 * A list section item for a promo card with description text, a code beside a tappable image, and
 * a remote image loaded through an ImageLoader injected from Koin. Each setter hides its views
 * when the given text or URL is blank, so parts with no content collapse.
 * ChallengeShakerPromoViewDelegate calls every setter on each bind, so state from a recycled row
 * is always overwritten.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.content.Context
import android.util.AttributeSet
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerPromoBinding
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.deli_ui_kit.list_item.SectionItem
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.ClickData

class ChallengeShakerPromoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SectionItem(context, attrs, R.layout.view_challenge_shaker_promo), KoinComponent {

    private val viewBinding by viewBinding(ViewChallengeShakerPromoBinding::bind)

    private val imageLoader by inject<ImageLoader>()

    init {
        // Set once at construction; none of the setters below change the section.
        setSection(ListItemSection.Sole(0))
    }

    fun setOnCodeClick(codeClickData: ClickData?, clickAction: (ClickData) -> Unit) {
        // If codeClickData is null, a tap does nothing and the image is also marked not clickable.
        viewBinding.firstImage.setOnClickListener { codeClickData?.let(clickAction) }
        viewBinding.firstImage.isClickable = codeClickData != null
    }

    fun setDescription(text: CharSequence, allowHtml: Boolean = true) {
        viewBinding.secondText.apply {
            // When allowHtml is true, the text goes through toSpannedWithRanges, but visibility is
            // still decided from the original text.
            this.text = if (allowHtml) text.toSpannedWithRanges() else text
            setVisible(text.isNotBlank())
        }
    }

    fun setCode(text: CharSequence) {
        viewBinding.apply {
            firstText.text = text
            // The code text and its image share one visibility, so the tappable image never shows
            // without a code.
            firstText.setVisible(text.isNotBlank())
            firstImage.setVisible(text.isNotBlank())
        }
    }

    fun setImage(url: String) {
        viewBinding.secondImage.let {
            // The load is requested whatever the URL is; only the visibility depends on whether
            // the URL is blank.
            imageLoader.load(it, url)
            it.setVisible(url.isNotBlank())
        }
    }

}
