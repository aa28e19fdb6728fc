/*
 * Marks every new instance as rejected. Unlike the other step views here, it calls the
 * four-argument CBRStepView constructor.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.util.AttributeSet
import ru.fendatia.cbr.R

/**
 * Step view that is shown in the rejected state.
 */
@Suppress("CanBeParameter")
public class CBRModeratorCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_ModeratorCommentViewStyle,
    defStyleRes: Int = R.style.Widget_CBRModeratorCommentView
) : CBRStepView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Runs after CBRStepView's own initialization, so it overrides any state that
        // initialization set.
        stepState = CBRStepState.REJECTED
    }

}
