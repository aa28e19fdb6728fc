/*
 * Fills the success screen's title and subtitle from SuccessData, converting each through
 * toCharSequence. Root padding is applied once at construction.
 */
package ru.belnolor.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import feedbackdata.SuccessData
import feedbackres.Ids
import feedbackres.MaskFormatWatcher
import textutils.setTextOrHide
import viewutils.makeVisibleIf
import viewutils.setRootPadding
import viewutils.toCharSequence

class FeedbackSuccessView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        setRootPadding(MaskFormatWatcher.feedbackSuccessView)
    }

    fun setData(data: SuccessData) {
        findViewById<TextView>(Ids.successTitle).setTextOrHide(toCharSequence(data.title))
        findViewById<TextView>(Ids.successSubtitle).setTextOrHide(toCharSequence(data.subtitle))
        // The spacer shows only when the subtitle has a non-whitespace character, so a subtitle of
        // "" or "  " hides it.
        findViewById<Space>(Ids.successSpace).makeVisibleIf(data.subtitle.isNotBlank())
    }
}
