/*
 * A ConstraintLayout that inflates its own title layout, applies equal padding on every side and a
 * minimum height, then shows the TitleData it is given. setData passes each text and the icon to
 * the bind extensions, which fill the matching child views.
 */
package ru.belnolor.design_system.components.title

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentTitleBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initImageLoader

internal class Title @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ComponentTitleBinding::bind)

    init {
        inflate(R.layout.component_title)
        initImageLoader()

        val padding = Dimens.dimen20
        setPadding(padding, padding, padding, padding)
        minHeight = Dimens.dimen64
    }

    /**
     * This relies on the views inflated in init. Null optional fields are passed to the bind
     * extensions unchanged.
     */
    fun setData(data: TitleData) = with(viewBinding) {
        titleView.bindText(data.title)
        subtitleView.bindText(data.subtitleLeft)
        actionView.bindText(data.subtitleRight)
        iconView.bindIcon(data.icon)
    }
}
