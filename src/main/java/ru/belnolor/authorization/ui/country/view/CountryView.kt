/*
 * Shows one country row. setData puts the title in codeText, in bold when the item is selected and
 * regular otherwise. It then shows either a flag image or an extra-text label, depending on the
 * item's selection and extra text.
 */
package ru.belnolor.authorization.ui.country.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.jvm.JvmOverloads
import ru.belnolor.authorization.R
import ru.belnolor.authorization.databinding.ItemCountryBinding
import ru.belnolor.authorization.presentation.country.CountryUiItem
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setVisible

internal class CountryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(
    context,
    attributeSet
) {

    init {
        // The layout is inflated in init so that its children exist before viewBinding binds them
        // for setData.
        inflate(R.layout.item_country)
    }

    private val viewBinding by viewBinding(ItemCountryBinding::bind)

    fun setData(data: CountryUiItem) {
        viewBinding.codeText.text = data.title
        viewBinding.codeText.typeface = ResourcesCompat.getFont(
            /* context = */ context,
            /* id = */ if (data.isSelected) R.font.cian_sdk_font_bold else R.font.cian_sdk_font_regular
        )

        // The flag shows only for a selected item with no extra text. A selected item that has
        // extra text shows nameText instead, and an unselected item never shows the flag.
        viewBinding.flagImage.setVisible(data.isSelected && data.extraText == null)

        viewBinding.nameText.text = data.extraText
        viewBinding.nameText.setVisible(data.extraText != null)
    }
}
