/*
 * Shows a map preview card that is in one of two states: content, with an optional image, labels,
 * button and overlay, or an error frame. Content without an image shows a loader animation and, if
 * a ready listener is set, prepares a task that reports this view's measured size and the paddings
 * around the labels and button, so a caller can build an image for those bounds. The task is held
 * in pendingRender, and onMeasure posts it on the main looper. A later image, the error state or
 * detaching from the window cancels it. setOnReadyForMapGenerate must be called before such a
 * setData, or no request is made.
 */
package ru.belnolor.design_system.components.map_preview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.label_group.LabelGroupMode
import ru.belnolor.design_system.databinding.ComponentMapPreviewBinding
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.image_loader.transformations.MultiCropImageConfig

class MapPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Resolved once, on first use. It gives the top radius of the background, the overlay and the
     * image rounding.
     */
    private val topCorners: Int by lazy { resolveTopCorners() }

    /**
     * Non-null only while the parameters for a loading state are still unreported. scheduleRender
     * creates it, onMeasure posts it, and it sets itself back to null after it runs.
     */
    private var pendingRender: Runnable? = null

    /**
     * Bound to the main looper, so the report runs on the UI thread after the current measure
     * pass.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var readyListener: ((MapPreviewImageParameters) -> Unit)? = null

    private fun resolveTopCorners(): Int = Corner.buttonRadius

    init {
        inflate(R.layout.z)
        initImageLoader()
        initAnimationLoader()
        // Lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    private val viewBinding: ComponentMapPreviewBinding by viewBinding(
        ComponentMapPreviewBinding::bind
    )

    fun setOnRouteImageClickListener(click: (() -> Unit)) {
        // secondIcon is the view that holds the loaded preview image.
        viewBinding.secondIcon.setOnClickListener { click() }
    }

    fun setOnErrorClickListener(click: () -> Unit) {
        viewBinding.frame.setOnClickListener { click() }
    }

    fun setOnLoaderClickListener(click: () -> Unit) {
        viewBinding.secondFrame.setOnClickListener { click() }
    }

    fun setOnButtonClickListener(click: () -> Unit) {
        viewBinding.button.setOnClickListener { click() }
    }

    fun setData(data: MapPreviewData) {
        with(viewBinding) {
            // Rebuilt on every setData, because the bottom radius comes from the style passed in.
            background = buildDrawableForView(
                params = DrawableParams(
                    defaultValue = R.color.s,
                    corners = DrawableCorners(
                        top = topCorners.toFloat(),
                        bottom = data.style.bottomCorners.toFloat(),
                    ),
                ),
            )
            secondOverlay.updateLayoutParams<LayoutParams> {
                height = data.style.minHeight
            }

            when (val state = data.state) {
                is MapPreviewData.State.Content -> {
                    frame.setInvisible()
                    // The button shows only if the content has one and the style allows it. A
                    // button given with canHaveButton false still receives its data but stays
                    // hidden.
                    val isButtonVisible = state.button != null && data.style.canHaveButton
                    state.button?.let { button.setData(it) }
                    // Labels count as visible only when there is at least one item, so an empty
                    // LabelGroupData behaves like none.
                    val isLabelsVisible =
                        state.labelGroupData != null && state.labelGroupData.uiItems.isNotEmpty()
                    state.labelGroupData?.let {
                        // error throws IllegalStateException, so SCROLLABLE labels stop setData
                        // part way through the content branch.
                        if (state.labelGroupData.mode == LabelGroupMode.SCROLLABLE) {
                            error("LabelGroupMode should be FIXED, but was ${LabelGroupMode.SCROLLABLE}")
                        }
                        with(labelGroup) {
                            setMaxCountRows(state.labelGroupData.countRows)
                            setMode(state.labelGroupData.mode)
                            setItems(state.labelGroupData.uiItems)
                        }
                    }
                    // Loading branch: all content views are hidden, and the loader frame and
                    // animation are shown until an image arrives.
                    if (state.previewImage == null) {
                        secondIcon.setVisible(false)
                        thirdFrame.setVisible(false)
                        button.setVisible(false)
                        labelGroup.setVisible(false)
                        secondFrame.setVisible(true)
                        animation.playAnimation()
                        // The flags describe the layout that the finished content will have, not
                        // the current visibility, which is hidden. The reported paddings leave
                        // room for those views.
                        scheduleRender(
                            id = data.id,
                            isLabelsVisible = isLabelsVisible,
                            isButtonVisible = isButtonVisible
                        )
                    } else {
                        // An image has arrived, so any unreported request is dropped before it can
                        // send parameters for the loading layout.
                        pendingRender?.let(handler::removeCallbacks)
                        pendingRender = null
                        button.setVisible(isButtonVisible)
                        labelGroup.setVisible(isLabelsVisible)
                        secondFrame.setInvisible()
                        animation.cancelAnimation()
                        // The overlay frame shows only when an overlay color is given. It gets the
                        // same corner radii as the card.
                        thirdFrame.setVisible(state.overlay != null)
                        state.overlay?.let { overlayColor ->
                            thirdFrame.background =
                                buildDrawableForView(
                                    params = DrawableParams(
                                        defaultValue = overlayColor.defaultColor,
                                        corners = DrawableCorners(
                                            topCorners.toFloat(),
                                            data.style.bottomCorners.toFloat()
                                        )
                                    )
                                )
                        }
                        secondIcon.setVisible(true)
                        // The image is cropped from the top and rounded with the card's own radii,
                        // so its corners match the background.
                        ImageLoaderConfig.loader.load(
                            target = secondIcon,
                            data = state.previewImage,
                            transformations = listOf(
                                ImageTransformation.CustomCrop(MultiCropImageConfig.TopCrop),
                                ImageTransformation.GranularRounderCorners(
                                    topLeft = topCorners.toFloat(),
                                    topRight = topCorners.toFloat(),
                                    bottomLeft = data.style.bottomCorners.toFloat(),
                                    bottomRight = data.style.bottomCorners.toFloat()
                                )
                            )
                        )
                    }

                    // Applied in both content branches, whether or not an image is present.
                    overlay.updateLayoutParams<LayoutParams> {
                        height = data.style.minVerticalSpaceBetweenLabelsAndBottom
                    }
                }

                is MapPreviewData.State.Error -> {
                    // The error state cancels any pending report, hides every content and loader
                    // view, and shows only the error frame.
                    pendingRender?.let(handler::removeCallbacks)
                    pendingRender = null
                    secondIcon.setInvisible()
                    thirdFrame.setInvisible()
                    button.setInvisible()
                    labelGroup.setInvisible()
                    animation.cancelAnimation()
                    secondFrame.setInvisible()
                    frame.setVisible(true)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each measure pass re-posts the pending task in place of any earlier post, so the reported
        // sizes are the ones just measured; the task clears itself after it runs.
        pendingRender?.let {
            handler.removeCallbacks(it)
            handler.post(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null removes every runnable posted to this handler. pendingRender itself stays
        // set, so a measure pass after the view is attached again posts it once more.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Read by scheduleRender at the time setData runs. A listener set after a loading setData is
     * not used for that request.
     */
    fun setOnReadyForMapGenerate(listener: (MapPreviewImageParameters) -> Unit) {
        readyListener = listener
    }

    // Prepares a task that reports the image parameters once the view has been measured.
    private fun scheduleRender(
        id: String,
        isLabelsVisible: Boolean,
        isButtonVisible: Boolean
    ) {
        // Without a listener, nothing is prepared.
        val listener = readyListener ?: return
        // Only the earlier task is unposted here. The new task is not posted yet; the next
        // onMeasure posts it, so it reads sizes from a finished measure pass.
        pendingRender?.let(handler::removeCallbacks)
        pendingRender = Runnable {
            // For example, with labels shown and labelGroup measured at 40 px, topPadding is 40 +
            // Dimens.dimen16; without labels it is Dimens.dimen12.
            val topPadding = if (isLabelsVisible) {
                viewBinding.labelGroup.measuredHeight + Dimens.dimen16
            } else {
                Dimens.dimen12
            }
            // Button and labels: button height + dimen4. No button: dimen4. Button only: button
            // height + dimen16, since the image extends further down when no labels are shown.
            val bottomPadding = when {
                isButtonVisible && isLabelsVisible -> {
                    viewBinding.button.measuredHeight + Dimens.dimen4
                }

                !isButtonVisible -> Dimens.dimen4
                else -> viewBinding.button.measuredHeight + Dimens.dimen16
            }
            val sidePadding = Dimens.dimen12
            // Width and height are this whole view's measured size, read when the task runs.
            listener.invoke(
                MapPreviewImageParameters(
                    id = id,
                    width = this.measuredWidth,
                    height = this.measuredHeight,
                    topPadding = topPadding,
                    bottomPadding = bottomPadding,
                    sidePadding = sidePadding
                )
            )
            // Cleared only after the listener returns, so later measure passes do not report
            // again. If the listener throws, the task stays set.
            pendingRender = null
        }
    }
}
