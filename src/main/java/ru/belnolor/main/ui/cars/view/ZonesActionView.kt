/*
 * Shows one zone action through setData: an optional icon loaded from a URL and a text built from
 * HTML by toHtml.
 */
package ru.belnolor.main.ui.cars.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import an0.ZoneAction
import gm0.R
import m40.load
import n91.gone
import n91.padding
import n91.runEffective
import n91.toHtml
import n91.visible

class ZonesActionView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    init {
        padding(R.dimen.zones_action_padding)
        findViewById<ConstraintLayout>(R.id.zones_action_container)
            .runEffective()
    }

    fun setData(data: ZoneAction) {
        // A URL made only of whitespace becomes null, so the icon is hidden instead of loaded. An
        // icon from an earlier call therefore does not stay on screen.
        data.iconUrl
            .takeIf { it.isNotBlank() }
            .also { url ->
                findViewById<AppCompatImageView>(R.id.zones_action_icon).apply {
                    if (url != null) {
                        load(url)
                        visible()
                    } else {
                        gone()
                    }
                }
            }

        // The text is replaced on every call, whatever the input holds.
        findViewById<TextView>(R.id.zones_action_text).text = data.text.toHtml()
    }
}
