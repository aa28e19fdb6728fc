/*
 * Square favorites tile that lays out thumbnails in a 3-column grid which does not scroll. A
 * delegated adapter renders each item through FavoriteImageViewDelegate, and setUiData hands it
 * new items. The tile forces both of its dimensions to itemSize and intercepts every touch, so the
 * grid and its thumbnails never receive touch events.
 */
package ru.belnolor.news.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.jvm.JvmOverloads
import org.koin.core.component.KoinComponent
import ru.belnolor.components.decoration.GridPaddingItemDecoration
import ru.belnolor.news.R
import ru.belnolor.news.databinding.ViewNewsFavoritesStoryItemBinding
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.UiData

internal class NewsFavoritesStoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val itemSize: Int,
) : ConstraintLayout(context, attrs), KoinComponent {

    private val viewBinding by viewBinding(ViewNewsFavoritesStoryItemBinding::bind)

    /**
     * Lazy, so the adapter is created on first access, which happens in init when it is attached
     * to the RecyclerView.
     */
    private val dataAdapter by lazy { createDataAdapter() }

    init {
        // Inflation must come before viewBinding is read below.
        inflateLayout(R.layout.view_news_favorites_story_item)

        val spanCount = 3
        // 2 dp converted to pixels for the grid spacing.
        val padding = 2.dpToPx()

        with(viewBinding) {
            recyclerView.run {
                adapter = dataAdapter
                layoutManager = object : GridLayoutManager(context, spanCount) {
                    // Turning off vertical scrolling keeps the grid fixed inside the tile.
                    override fun canScrollVertically() = false
                }
                addItemDecoration(GridPaddingItemDecoration(spanCount, padding, padding, padding, 0, 0, 0, 0))
            }
        }
    }

    private fun createDataAdapter(): RecyclerAdapterDelegated {
        return RecyclerAdapterDelegated(FavoriteImageViewDelegate())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both width and height are set EXACTLY to itemSize and the parent's specs are ignored;
        // for example, itemSize 300 gives a 300 by 300 pixel tile.
        val spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
        super.onMeasure(spec, spec)
    }

    /**
     * Returning true for every event routes all touches to this view's own onTouchEvent, away from
     * the RecyclerView and its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true

    fun setUiData(uiData: List<UiData>) {
        // Passes the whole list to the adapter's updateItems.
        dataAdapter.updateItems(uiData)
    }

    companion object
}
