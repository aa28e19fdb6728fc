/*
 * Builds a collapsing page header on AppBarLayout with an expanded subtitle, a collapsed title,
 * left and right chips or buttons, a background image and colour, and an optional extra view in a
 * bottom frame. Offsets from the AppBarLayout listener, scrollContent and the snap animation all
 * go through applyTopOffset, which stores the offset in PageHeaderBehavior and then maps it to
 * translations and alphas in setOffset. Listeners and the behaviour are registered in
 * onAttachedToWindow and removed in onDetachedFromWindow. Content comes from setData, which first
 * runs with XML attributes during construction, and scroll flags are recomputed when the extra
 * view changes or setScrollable is called.
 */
package ru.belnolor.design_system.components.page_header

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.data.ComponentIcon.Image
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.databinding.ComponentPageHeaderBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setHeightMode
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import ru.belnolor.util.android.extensions.setVisible
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Заголовок с расширяемыми шагами анимации.
 */
open class PageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    private companion object {
        /**
         * Marks a missing resource id: getResourceId returns it when an attribute is absent, and
         * setBackground treats it as "use the default colour".
         */
        private const val INVALID_RESOURCE_ID = -1
    }

    /**
     * Inflates the layout before any property below is initialised, so the eager binding used in
     * edit mode finds its views.
     */
    init {
        inflateLayout(layout())
    }

    /**
     * In the layout editor the binding is created at once; at runtime it binds on first access.
     */
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<PageHeader, ComponentPageHeaderBinding>(ComponentPageHeaderBinding.bind(this))
    } else {
        LazyViewBindingProperty<PageHeader, ComponentPageHeaderBinding>(ComponentPageHeaderBinding::bind)
    }

    /**
     * Receives the inner layout's measured height, which also becomes the collapsing toolbar's
     * minimum height. It is read when the height arrives, so a null value at that moment skips the
     * call.
     */
    var onHeadHeightChanged: ((pixels: Int) -> Unit)? = null

    /**
     * Base data for the left chip; setLeftButton copies it and changes only the style.
     */
    private val leftChipData = Chip32Data(
        style = Chip32Style.defaultStyle(),
        title = ComponentText(),
        iconEnd = Image.Drawable(R.drawable.p),
        enabled = true
    )
    /**
     * Last left chip data applied, so onAttachedToWindow can reapply a style that was set before
     * attachment.
     */
    private var currentLeftChipData = leftChipData
    /**
     * Base data for the old-style right chip; setRightButton copies it with the button's style,
     * icon and loading flag.
     */
    private val rightChipData = Chip32Data(
        style = Chip32Style.defaultStyle(),
        title = ComponentText(),
        iconEnd = null,
        enabled = true
    )

    /**
     * Lazy, so the same instance is added on attach and removed on detach.
     */
    private val offsetChangeListener by lazy {
        OnOffsetChangedListener { _, verticalOffset ->
            applyTopOffset(offset = verticalOffset)
        }
    }

    /**
     * The providers are lambdas, so a snap reads the subtitle height and scroll range as they are
     * at snap time, not at creation.
     */
    private val pageHeaderBehavior by lazy {
        PageHeaderBehavior(
            firstStepHeightProvider = { viewBinding.subtitle.height },
            totalScrollRangeProvider = { totalScrollRange },
            onOffsetChanged = { offset -> applyTopOffset(offset) }
        )
    }

    // Scroll flags depend on whether extra views are present
    private val extraChildrenListener by lazy {
        object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                updateLayoutGravity()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                updateLayoutGravity()
            }
        }
    }

    /**
     * Only matters when there is no extra view: true gives snap-and-collapse scroll flags, false
     * gives none.
     */
    private var scrollable: Boolean = true

    /**
     * Runs after the chip data fields are initialised, because setData reaches setLeftButton,
     * which copies leftChipData.
     */
    init {
        withStyledAttributes(
            attrs = attrs,
            styleableRes = R.styleable.PageHeader
        ) { applyAttributes(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies scroll flags for any children added to the frame before attachment, since the
        // hierarchy listener is only set further down.
        updateLayoutGravity()
        // Убираем тени
        outlineProvider = null
        elevation = 0f
        viewBinding.run {
            layout.doOnHeightMeasured { pageHeaderHeight ->
                collapsingToolbar.minimumHeight = pageHeaderHeight
                onHeadHeightChanged?.invoke(pageHeaderHeight)
            }
            // Reapplies the stored left chip data when the header is attached again.
            firstChip.setData(currentLeftChipData)
            frame.setOnHierarchyChangeListener(extraChildrenListener)
        }
        // The behaviour on the next line is installed only when the layout params are
        // CoordinatorLayout ones; detaching clears it again.
        addOnOffsetChangedListener(offsetChangeListener)
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = pageHeaderBehavior
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes each registration made in onAttachedToWindow.
        viewBinding.frame.setOnHierarchyChangeListener(null)
        removeOnOffsetChangedListener(offsetChangeListener)
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = null
    }

    private fun layout(): Int = R.layout.B

    /**
     * Stores the offset in the behaviour first, so snapToNearest and scrollContent read it back
     * from topAndBottomOffset, and then updates the visuals.
     */
    private fun applyTopOffset(offset: Int) {
        pageHeaderBehavior.setTopAndBottomOffset(offset)
        setOffset(verticalOffset = offset)
    }

    /**
     * Animates to the nearest resting point: expanded, after the first step, or fully collapsed.
     */
    fun snapHeader() {
        pageHeaderBehavior.snapToNearest()
    }

    /**
     * Only negative deltas are handled; the result is capped at the negative of (totalScrollRange
     * minus frame height) and at zero. E.g. offset -100, scroll -30 gives -70; with range 300 and
     * frame 80 the cap is -220.
     */
    fun scrollContent(scroll: Int) {
        if (scroll < 0) {
            // Subtracting a negative scroll moves the offset toward zero, which means toward
            // expanding.
            val newOffset = pageHeaderBehavior.topAndBottomOffset - scroll
            val totalOffset = -getTotalOffset()
            val finalOffset = min(max(newOffset, totalOffset), 0)
            applyTopOffset(offset = finalOffset)
        }
    }

    fun setData(data: PageHeaderData) {
        viewBinding.apply {
            // The subtitle shows the expanded title and the title view shows the collapsing one;
            // setOffset fades between the two.
            subtitle.bindText(data.title?.expandedTitle())
            title.bindText(data.title?.collapsingTitle())
            setLeftButton(leftButton = data.leftButton)
            setRightButton(data = data)
            setBackground(data.background)
            // setOffset only changes this divider's alpha, so a divider hidden here stays hidden
            // while scrolling.
            secondaryDivider.setVisible(data.isDividerEnabled)
        }
    }

    fun setExtraView(view: View) {
        viewBinding.frame.run {
            // Replaces any earlier extra view. Once the header is attached, the hierarchy listener
            // recomputes scroll flags for both the removal and the addition.
            removeAllViews()
            addView(view)
        }
    }

    fun setLeftChipClickListener(block: () -> Unit) {
        viewBinding.firstChip.setOnClickListener { block() }
    }

    fun setRightChipClickListener(block: () -> Unit) {
        // The same block is set on the old-style chip and on both new right buttons, so it fires
        // from whichever of them is visible.
        viewBinding.secondChip.setOnClickListener { block() }
        viewBinding.secondButton.setClickListener { block() }
        viewBinding.button.setClickListener { block() }
    }

    fun setScrollable(scrollable: Boolean) {
        // Stored first because updateLayoutGravity reads it.
        this.scrollable = scrollable
        updateLayoutGravity()
    }

    /**
     * Range the header can scroll while keeping the extra frame visible; for example, a range of
     * 300 with a frame of 80 gives 220.
     */
    private fun getTotalOffset() = totalScrollRange - viewBinding.frame.height

    private fun setBackground(background: PageHeaderData.Background) {
        viewBinding.apply {
            image.setHeightMode(background.imageHeightMode)
            image.bindIcon(
                icon = background.image,
                transformations = background.imageTransformations
            )
            // A missing colour (-1) falls back to the component's default colour resource, and the
            // chosen colour is applied to both the header and its inner layout.
            val backgroundRes = if (background.color != INVALID_RESOURCE_ID) {
                background.color
            } else {
                R.color.b
            }
            setBackgroundResource(backgroundRes)
            layout.setBackgroundResource(backgroundRes)
        }
    }

    private fun setLeftButton(leftButton: PageHeaderData.LeftButton?) {
        viewBinding.apply {
            if (leftButton != null) {
                firstChip.setVisible(true)
                // The copy is stored so that onAttachedToWindow can reapply the same style.
                currentLeftChipData = leftChipData.copy(style = leftButton.style)
                firstChip.setData(currentLeftChipData)
            } else {
                firstChip.setVisible(false)
            }
        }
    }

    private fun setRightButton(data: PageHeaderData) {
        viewBinding.apply {
            val rightButtonOld = data.rightButtonOld
            val iconButtonData = data.rightButton?.expanded
            val trailingButtonData = data.rightButton?.collapsed

            // The old-style chip is visible only when the old button has an icon; otherwise it is
            // hidden regardless of anything else.
            secondChip.isVisible = if (rightButtonOld?.icon != null) {
                val secondChipData = rightChipData.copy(
                    style = rightButtonOld.style,
                    iconEnd = rightButtonOld.icon,
                    iconEndLoading = rightButtonOld.isLoading
                )
                secondChip.setData(secondChipData)
                true
            } else {
                false
            }
            // Both new buttons always receive their data, which is null when rightButton is
            // absent.
            secondButton.setData(iconButtonData)
            button.setData(trailingButtonData)
        }
    }

    @Suppress("MagicNumber")
    private fun setOffset(verticalOffset: Int) {
        // For example, a range of 300 and a frame of 80 give 220, and an offset of -110 then gives
        // absOffset 110 and progress 0.5.
        val totalOffset = getTotalOffset()
        val absOffset = abs(verticalOffset)
        val offsetFloat = when {
            absOffset <= 0 -> 0f
            // When totalOffset is zero or negative, any non-zero offset lands in this branch, so
            // the division below never runs with a zero divisor.
            absOffset >= totalOffset -> 1f
            else -> absOffset.toFloat() / totalOffset
        }
        // Соотносим абсолютное значение оффсета с высотой.
        val firstStepHeight = viewBinding.subtitle.height
        // The subtitle only starts moving once the offset exceeds its own height; with a height of
        // 60 and absOffset 110, it moves by 50.
        val firstStepOffsetFloat = if (absOffset < firstStepHeight) {
            0f
        } else {
            absOffset.toFloat() - firstStepHeight
        }

        // Translating down by the scrolled distance counters the header's upward shift, so the
        // inner layout stays in place.
        viewBinding.layout.translationY = absOffset.toFloat()
        viewBinding.subtitle.translationY = firstStepOffsetFloat
        // Expanded elements fade out as progress goes from 0 to 1, while the collapsed title and
        // trailing button fade in; at 0.5 all of them are half visible.
        viewBinding.subtitle.alpha = 1 - offsetFloat
        viewBinding.image.alpha = 1 - offsetFloat
        viewBinding.secondButton.alpha = 1 - offsetFloat
        viewBinding.button.alpha = offsetFloat
        viewBinding.title.alpha = offsetFloat
        // With an extra view, the secondary divider is hidden and the primary divider appears only
        // after the offset passes getTotalOffset(), becoming fully opaque at the full scroll
        // range. Without an extra view, the secondary divider follows progress.
        if (viewBinding.frame.childCount > 0) {
            viewBinding.secondaryDivider.alpha = 0f
            viewBinding.primaryDivider.alpha = when {
                absOffset <= totalScrollRange - viewBinding.frame.height -> 0f
                absOffset >= totalScrollRange -> 1f
                else -> abs(
                    (totalScrollRange - viewBinding.frame.height - absOffset) /
                        totalScrollRange.toFloat()
                )
            }
        } else {
            viewBinding.secondaryDivider.alpha = offsetFloat
            viewBinding.primaryDivider.alpha = 0f
        }
    }

    private fun updateLayoutGravity() {
        viewBinding.collapsingToolbar.apply {
            // Sets the collapsing toolbar's scroll flags. An extra view gives scroll and
            // exit-until-collapsed without snap; otherwise, scrollable adds snap, and not
            // scrollable clears all flags so the header does not scroll.
            val head = layoutParams as LayoutParams

            head.scrollFlags = when {
                viewBinding.frame.childCount > 0 -> {
                    LayoutParams.SCROLL_FLAG_SCROLL or LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                }
                scrollable -> {
                    LayoutParams.SCROLL_FLAG_SNAP or
                        LayoutParams.SCROLL_FLAG_SCROLL or
                        LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                }
                else -> {
                    0
                }
            }
            // Reassigning the params makes the new flags take effect, since changing the field
            // alone does not request a layout.
            layoutParams = head
        }
    }

    fun setTopInsets(top: Int) {
        // Sets only the top padding; any other padding on the inner layout is reset to 0.
        viewBinding.layout.setPadding(0, top, 0, 0)
    }

    private fun applyAttributes(styledAttrs: TypedArray) {
        // A missing title becomes empty text, and a missing icon leaves no old-style right button.
        // A missing background keeps -1, so setBackground uses the default colour.
        val title = styledAttrs.getString(R.styleable.PageHeader_pageHeaderTitle).orEmpty()
            .let { PageHeaderData.Title(it.toComponentText()) }
        val buttonIcon = styledAttrs.getResourceId(R.styleable.PageHeader_pageHeaderButtonIcon, INVALID_RESOURCE_ID)
            .takeIf { it != INVALID_RESOURCE_ID }
            ?.let { PageHeaderData.RightButtonOld(Image.Drawable(it)) }
        val background = PageHeaderData.Background(
            color = styledAttrs.getResourceId(R.styleable.PageHeader_pageHeaderBackground, INVALID_RESOURCE_ID)
        )
        setData(PageHeaderData(title, rightButtonOld = buttonIcon, background = background))
    }
}
