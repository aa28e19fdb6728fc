/*
 * A row of five tinted star images that shows a rating and reports taps as a Mark. setData stores
 * the mark count, tints every star and selects the first N. Touch listeners set up in init
 * highlight the stars up to the pressed one, and on ACTION_CANCEL they go back to the stored
 * count. setOnMarkClickListener reports the 1-based position of the tapped star, and setClickable
 * turns both the press highlight and the clicks on or off for every star.
 */
package ru.belnolor.design_system.components.stars_group

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentStarsGroupBinding
import ru.belnolor.util.android.extensions.inflateLayout

class StarsGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_stars_group)
        updatePadding(
            left = Dimens.dimen20,
            right = Dimens.dimen20,
        )
    }

    private var markClickListener: ((StarsGroupData.Mark) -> Unit)? = null

    // Number of stars selected by the last setData call, shown again when a press is cancelled.
    private var markCount = 0

    /**
     * In the layout editor the binding is built at once; otherwise it binds on first access, which
     * happens in the init block below, after inflateLayout has added the stars.
     */
    private val viewBinding: ComponentStarsGroupBinding by if (isInEditMode) {
        EagerViewBindingProperty<StarsGroup, ComponentStarsGroupBinding>(ComponentStarsGroupBinding.bind(this))
    } else {
        LazyViewBindingProperty<StarsGroup, ComponentStarsGroupBinding> { ComponentStarsGroupBinding.bind(it) }
    }
    /**
     * Declared after viewBinding so that the init block filling it runs once the binding property
     * exists; it is assigned exactly once there.
     */
    private val starViews: List<AppCompatImageView>

    init {
        with(viewBinding) {
            val starViews = listOf(firstStar, secondStar, thirdStar, fourthStar, fifthStar)
            starViews.forEachIndexed { i, starView ->
                // While pressed, highlight every star up to the touched one
                starView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN && starView.isClickable) {
                        // Pressing star i selects indices 0..i, so pressing the third star (i = 2)
                        // lights the first three.
                        starViews.forEachIndexed { index, smallStar ->
                            smallStar.isSelected = index in 0..i
                        }
                    } else if (event.action == MotionEvent.ACTION_CANCEL) {
                        starViews.forEachIndexed { index, smallStar ->
                            smallStar.isSelected = index < markCount
                        }
                    }

                    // Returning false leaves the event unconsumed, so the star's own click
                    // handling still runs and fires the mark listener.
                    false
                }
            }
            this@StarsGroup.starViews = starViews
        }
    }

    /**
     * Passes the flag on to every star, which gates their click listeners and, through the
     * isClickable check, the press highlight.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)

        starViews.forEach {
            it.isClickable = clickable
        }
    }

    fun setData(data: StarsGroupData) = with(viewBinding) {
        markCount = data.mark?.value ?: 0
        starViews.forEachIndexed { i, starView ->
            starView.imageTintList = this@StarsGroup.buildColorStateList(data.starsColors)
            // A mark of N selects indices 0..N-1, so THREE selects stars 0–2, while ZERO and null
            // both give -1 and select none.
            starView.isSelected = i <= (data.mark?.value?.minus(1) ?: -1)
        }
    }

    fun setOnMarkClickListener(listener: (StarsGroupData.Mark) -> Unit) {
        markClickListener = listener

        starViews.forEachIndexed { i, starView ->
            starView.setOnClickListener {
                // Star index i maps to Mark value i + 1, so the first star reports ONE and the
                // fifth reports FIVE.
                markClickListener?.invoke(StarsGroupData.Mark.fromValue(i + 1))
            }
        }
    }
}
