// Stand-in for the InAppStory SDK's stories list (com.inappstory.sdk, not served): a RecyclerView
// that shows the stories of a feed with the item views the app supplies. No story server is
// reachable from here, so a feed loads with no stories.
package com.inappstory.sdk.stories.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData
import com.inappstory.sdk.stories.outercallbacks.storieslist.ListCallback

class StoriesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var feed: String? = null
        private set

    private var appearanceManager: AppearanceManager? = null
    private var callback: ListCallback? = null
    private var favoriteItemClick: OnFavoriteItemClick? = null

    fun setFeed(feed: String) {
        this.feed = feed
    }

    fun setAppearanceManager(manager: AppearanceManager?) {
        appearanceManager = manager
    }

    fun setCallback(callback: ListCallback?) {
        this.callback = callback
    }

    /**
     * The listener is kept but never called, as this list shows no favourites cell.
     */
    fun setOnFavoriteItemClick(listener: OnFavoriteItemClick?) {
        favoriteItemClick = listener
    }

    /** Loads the feed; it has no stories here, so the list stays empty. */
    fun loadStories() {
        val manager = checkNotNull(appearanceManager) { "AppearanceManager is not set" }
        val stories = emptyList<StoryData>()
        adapter = StoriesAdapter(manager, stories) { story, index -> callback?.itemClick(story, index) }
        callback?.storiesLoaded(stories.size, feed, stories)
    }

    fun interface OnFavoriteItemClick {
        fun onClick()
    }
}

class StoriesAdapter(
    private val appearanceManager: AppearanceManager,
    private val stories: List<StoryData>,
    private val onClick: (StoryData, Int) -> Unit,
) : RecyclerView.Adapter<StoryListItem>() {

    override fun getItemCount() = stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryListItem {
        val item = appearanceManager.listItem
        val container = RelativeLayout(parent.context)
        item?.getView()?.let(container::addView)
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            appearanceManager.listItemHeight.takeIf { it > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return StoryListItem(container)
    }

    override fun onBindViewHolder(holder: StoryListItem, position: Int) {
        val story = stories[position]
        // Only the id and title are bound; the item's image, video, audio and opened state are
        // never set, unlike the SDK's list, which fills them from each story.
        appearanceManager.listItem?.run {
            setId(holder.itemView, story.id)
            setTitle(holder.itemView, story.title, null)
        }
        holder.itemView.setOnClickListener { onClick(story, position) }
    }
}

class StoryListItem(itemView: RelativeLayout) : RecyclerView.ViewHolder(itemView)
