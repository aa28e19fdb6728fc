/*
 * A single problem card: the init block sets its padding, background, elevation and defaults, and
 * setData shows the problem's title and selection flag.
 */
package ru.belnolor.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import feedbackdata.ProblemsData
import feedbackres.Dimens
import feedbackres.Drawables
import feedbackres.Ids
import feedbackres.MaskFormatWatcher
import viewutils.applyDefaults
import viewutils.dimension
import viewutils.setRootPadding

class ProblemCheckView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        setRootPadding(MaskFormatWatcher.problemCheckView)
        setBackgroundResource(Drawables.problemBackground)
        elevation = dimension(Dimens.problemElevation)
        applyDefaults()
    }

    fun setData(data: ProblemsData.Problem) {
        findViewById<TextView>(Ids.problemTitle).text = data.title
        // ViewGroup passes the selected state on to its children, so the title can style itself
        // from the same flag.
        isSelected = data.selected
    }
}
