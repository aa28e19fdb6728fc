/*
 * Shows a horizontal row of star images built from a list of items and reports the rating of the
 * tapped star. setStarsData sets the weight sum to the item count and hands the list to a lazily
 * created adapter. That adapter's create and bind lambdas tint each star and attach a click
 * listener. Items that are not StarData still get a view, but it is not tinted and its click does
 * nothing.
 */
package ru.belnolor.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import feedbackdata.StarData
import feedbackres.Dimens
import feedbackres.Drawables
import listadapter.ViewAdapter
import listitem.ListItem
import viewutils.dimensionPixelSize

class StarsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Метод обработки клика на звезду. */
    private var onStarSelected: (Int) -> Unit = {}

    private val adapter: ViewAdapter<StarView, StarData> by lazy {
        ViewAdapter<StarView, StarData>(
            { this@StarsView },
            { item ->
                val star = item as? StarData
                StarView(context).setStar(star).apply {
                    setOnClickListener { star?.apply { onStarSelected(star.rating) } }
                }
            },
            { view, item ->
                val star = item as? StarData
                (view as? StarView)?.setStar(star)?.setOnClickListener {
                    star?.apply { onStarSelected(star.rating) }
                }
            },
        )
    }

    init {
        orientation = HORIZONTAL
    }

    fun setOnStarSelectedListener(listener: (Int) -> Unit) {
        onStarSelected = listener
    }

    fun setStarsData(list: List<ListItem>) {
        // For example, five items give a weight sum of 5f.
        weightSum = list.size.toFloat()
        adapter.setItems(list)
    }

    private class StarView(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

        private val padding by lazy { dimensionPixelSize(Dimens.starPadding) }

        init {
            setImageResource(Drawables.star)
            setBackgroundResource(Drawables.starBackground)
            setPadding(padding, padding, padding, padding)
        }

        fun setStar(star: StarData?): StarView = apply {
            // A null star leaves any earlier color filter in place.
            star?.apply { setColorFilter(color) }
        }
    }
}
