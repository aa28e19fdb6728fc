/*
 * A RelativeLayout that fills itself from the view_stories_loading layout when it is constructed.
 */
package ru.belnolor.stories.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ru.belnolor.stories.R
import ru.belnolor.util.android.extensions.inflateLayout

internal class StoriesLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_stories_loading)
    }
}
