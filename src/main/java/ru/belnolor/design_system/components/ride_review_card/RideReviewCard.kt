/*
 * Card view showing an optional comment and a row of five rating stars. setData draws the stored
 * mark and remembers its count. Touch listeners preview a rating by highlighting the stars up to
 * the pressed one, and restore the stored count if the press is cancelled. Click listeners added
 * by setOnMarkClickListener report the tapped star as a Mark. Star tint comes from a color state
 * list, so the selected state drives the color.
 */
package ru.belnolor.design_system.components.ride_review_card

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.jvm.JvmOverloads
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentRideReviewCardBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class RideReviewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The layout must be inflated here, before viewBinding and markViews are read below, since
     * property initializers and init blocks run in source order.
     */
    init {
        inflateLayout(R.layout.component_ride_review_card)

        val paddingPx = Dimens.dimen20
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.ride_review_card_background,
                corners = DrawableCorners(Corner.buttonRadius),
            )
        )
    }

    private val viewBinding: ComponentRideReviewCardBinding by viewBinding(ComponentRideReviewCardBinding::bind)

    private val markViews = listOf(
        viewBinding.star1,
        viewBinding.star2,
        viewBinding.star3,
        viewBinding.star4,
        viewBinding.star5,
    )

    private var markClickListener: ((RideReviewCardData.Mark) -> Unit)? = null

    // Number of stars selected by the last setData call, shown again when a press is cancelled.
    private var markCount = 0

    init {
        markViews.forEachIndexed { index, view ->
            view.setOnTouchListener { _, event ->
                // On press, highlight the touched star and all stars before it
                if (event.action == MotionEvent.ACTION_DOWN) {
                    markViews.forEachIndexed { starIndex, star ->
                        star.isSelected = starIndex in 0..index
                    }
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    markViews.forEachIndexed { starIndex, star ->
                        star.isSelected = starIndex < markCount
                    }
                }
                // Returning false leaves the event unconsumed, so the star's own click handling
                // still runs and fires the mark listener. On release nothing is reset, so the
                // preview stays until setData runs again.
                false
            }
        }
    }

    fun setData(data: RideReviewCardData) {
        with(viewBinding) {
            // A blank title hides the comment view instead of showing empty text.
            val title = data.title.takeIf { !it.value.isBlank() }
            if (title != null) {
                comment.setVisible(true)
                comment.bindText(title)
            } else {
                comment.setVisible(false)
            }
            markCount = data.mark?.value ?: 0
            markViews.forEachIndexed { index, view ->
                view.imageTintList = buildColorStateList(data.starsColors)
                // Star i is selected when i is below the mark value. For example, mark THREE
                // selects indices 0 to 2, and a null mark gives a bound of -1, so no star is
                // selected.
                view.isSelected = index <= (data.mark?.value?.minus(1) ?: -1)
            }
        }
    }

    fun setOnMarkClickListener(listener: (RideReviewCardData.Mark) -> Unit) {
        markClickListener = listener

        // Each call sets the click listeners again. Star index 3 reports Mark.FOUR.
        markViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                markClickListener?.invoke(RideReviewCardData.Mark.fromValue(index + 1))
            }
        }
    }
}
