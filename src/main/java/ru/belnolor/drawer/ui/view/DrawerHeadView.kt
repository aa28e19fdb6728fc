/*
 * Shows a drawer header as three stacked lines of HTML-formatted text. Setting data pushes the
 * name, rating text and additional text into the bound text views through delegated properties.
 * The layout is inflated in init, before those delegates are created. The rating and additional
 * lines pass whether their text is empty to setGone, so their visibility follows their content.
 */
package ru.belnolor.drawer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.drawer.R
import ru.belnolor.drawer.databinding.ViewDrawerHeadBinding
import ru.belnolor.drawer.ui.data.DrawerHeadUiData
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setGone

class DrawerHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewDrawerHeadBinding::bind)

    var data: DrawerHeadUiData? = null
        set(value) {
            field = value
            // A null data value turns every field into an empty string, so all three lines are
            // cleared rather than keeping old text.
            title = value?.name.orEmpty()
            subTitle = value?.ratingText.orEmpty()
            extra = value?.additional.orEmpty()
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        inflateLayout(R.layout.view_drawer_head)
    }

    // The text delegates read the binding, so they are created after the layout is inflated
    private var title by viewBinding.thirdText.htmlTextProperty()
    /**
     * The callback gets the new text each time the property is assigned, so visibility is
     * re-evaluated on every data update.
     */
    private var subTitle by viewBinding.secondText.htmlTextProperty { text ->
        setGone(text.isEmpty())
    }
    private var extra by viewBinding.firstText.htmlTextProperty { text ->
        setGone(text.isEmpty())
    }

}
