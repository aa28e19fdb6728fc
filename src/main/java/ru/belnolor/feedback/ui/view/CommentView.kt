/*
 * Wraps a comment text field in a padded frame that clips to its outline. The hint and text
 * properties read and write the TextView with id Ids.commentText, so callers never touch the child
 * view directly.
 */
package ru.belnolor.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import feedbackres.Drawables
import feedbackres.Ids
import feedbackres.MaskFormatWatcher
import viewutils.setRootPadding
import viewutils.textDelegate

class CommentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var hint: CharSequence
        get() = findViewById<TextView>(Ids.commentText).hint
        set(value) {
            findViewById<TextView>(Ids.commentText).hint = value
        }

    init {
        setRootPadding(MaskFormatWatcher.commentView)
        setBackgroundResource(Drawables.commentBackground)
        // Clips children to the background's outline so the content follows its shape.
        clipToOutline = true
    }

    // The delegate needs the inflated layout, so it is created after the init block.
    var text: CharSequence by findViewById<TextView>(Ids.commentText).textDelegate()
}
