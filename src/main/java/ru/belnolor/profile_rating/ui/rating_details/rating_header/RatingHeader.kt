/*
 * Shows the header of the rating details page in one of several states, chosen by the
 * RatingHeaderUiData variant passed to setData, by switching which child views are visible and
 * binding data into them. For the Calculated state it reads the current, target, next and previous
 * levels from RatingHeaderLevelsDataAdapter and picks a LayerSceneComposition. It then applies
 * that composition's back, base and front transitions to expandedLayer, headerContent and
 * ratingsContent. Swipes on collapsingController go through the motion listener, which records
 * swipeDirection, drives transition progress and reports a level position and offset to each
 * registered OnLevelChangeListener. Click handlers are wired in onAttachedToWindow and pass
 * whichever ClickData the latest state stored to the single action listener.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.utils.SimpleAnimatorListener
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderViewBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.AnimationOnboardingUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.composition.LayerSceneComposition
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.composition.LayerSceneCompositionPreset
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller.MotionSwipeControllerListener
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller.MotionSwipeDirection
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.extensions.setHeightMode
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Head part of rating details page.
 */
internal class RatingHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the property initializers declared below it, so it may only use inherited
     * members. The layout is inflated here so that later binding calls find the child views.
     */
    init {
        inflate(R.layout.rating_header_view)

        initImageLoader()
        initAnimationLoader()

        setBackgroundResource(R.color.profile_rating_header_background_color)
    }

    private val viewBinding by viewBinding(RatingHeaderViewBinding::bind)
    /**
     * Holds the level list and the current, target and selected indices that showCalculated,
     * updateLevelScene and the transition helpers all read.
     */
    internal val ratingHeaderLevelsAdapter by lazy(::RatingHeaderLevelsDataAdapter)
    /**
     * A single lazily created instance, which lets onAttachedToWindow remove it before adding it
     * again and so keep one registration across repeated attaches.
     */
    private val animationOnboardingListener by lazy(::createAnimationOnboardingListener)

    /**
     * Notified in insertion order on every swipe progress step. Adding the same listener twice
     * makes it fire twice, and one removal takes out only one copy.
     */
    private val levelChangeListeners = mutableListOf<OnLevelChangeListener>()
    private val motionSwipeControllerListener by lazy(::createMotionSwipeControllerListener)

    /**
     * Invoked once when a swipe starts, chosen by its direction, and not again while the swipe
     * progresses.
     */
    private var selectedNextLevelListener: (() -> Unit)? = null
    private var selectedPrevLevelListener: (() -> Unit)? = null
    /**
     * The single receiver for all ClickData taps: the right chip, the page header right chip, the
     * onboarding divider, the error layout and the end of the onboarding animation.
     */
    private var actionClickListener: ((ClickData) -> Unit)? = null
    private var onAboutClickListener: (() -> Unit)? = null
    private val leftChipData by lazy(::createLeftChipData)

    /**
     * The last direction reported by the swipe controller. It starts at SwipeToNext, so before any
     * swipe every helper uses the next transitions.
     */
    private var swipeDirection: MotionSwipeDirection = MotionSwipeDirection.SwipeToNext
    /**
     * The scene for the current state. showCalculated reads the old value to decide whether to
     * animate before updateLevelScene may replace it.
     */
    private var sceneComposition: LayerSceneComposition = LayerSceneCompositionPreset.collapsed

    /**
     * Kept from the latest state so that handlers wired once in onAttachedToWindow forward current
     * values. rightActionClickData is refreshed on every setData, errorClickData only by the Error
     * state, and onboardingClickData by the onboarding setup and hideAllViews.
     */
    private var onboardingClickData: ClickData? = null
    private var rightActionClickData: ClickData? = null
    private var errorClickData: ClickData? = null

    // Slide behavior
    private var slideEnabled = false

    /**
     * applyTopInset acts only on the first inset it receives and ignores later values, even
     * changed ones. topInset is also used by applySlideOffset.
     */
    private var insetsApplied = false
    private var topInset = 0

    fun setActionClickListener(listener: (ClickData) -> Unit) {
        actionClickListener = listener
    }

    /**
     * Chooses the visible views by variant first, then applies the settings shared by all
     * variants. For example, Loading hides everything and shows only the empty loader.
     */
    fun setData(data: RatingHeaderUiData) {
        when (data) {
            is RatingHeaderUiData.Loading -> showLoading()
            is RatingHeaderUiData.Error -> showError(data)
            is RatingHeaderUiData.Pending -> showPending(data)
            is RatingHeaderUiData.Calculating -> showCalculating(data)
            is RatingHeaderUiData.Calculated -> showCalculated(data)
            else -> hideAllViews()
        }

        // Update slide-enabled state from any UI data variant
        slideEnabled = data.isScrollableEnabled

        // Runs for every variant, so the right chip visibility here overrides any setVisible(true) call made
        // by the state methods above.
        setupPageHeader(data)
    }

    /**
     * Listeners hear about level changes only while a swipe is in progress, not when setData
     * changes the level.
     */
    fun addOnLevelChangeListener(listener: OnLevelChangeListener) {
        levelChangeListeners += listener
    }

    fun removeOnLevelChangeListener(listener: OnLevelChangeListener) {
        levelChangeListeners -= listener
    }

    fun setSelectedNextLevelListener(listener: () -> Unit) {
        selectedNextLevelListener = listener
    }

    fun setSelectedPrevLevelListener(listener: () -> Unit) {
        selectedPrevLevelListener = listener
    }

    fun setLeftChipClickListener(listener: () -> Unit) {
        onAboutClickListener = listener
    }

    /**
     * All wiring lives here and runs on every attach. The handlers read the ClickData fields at
     * tap time, so they stay correct after later setData calls.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only the top value is used, and applyTopInset keeps the first one it receives.
        setInsetsListener { insets ->
            applyTopInset(insets.top)
        }

        with(viewBinding) {
            // Swipe start, progress and settle events from the controller drive the motion
            // listener defined below.
            collapsingController.setTransitionListener(motionSwipeControllerListener)
            headerChip.setThrottledClickListener {
                onAboutClickListener?.invoke()
            }
            headerSecondChip.setThrottledClickListener {
                rightActionClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            rideHistoryEmptyTitle.setLeftChipClickListener { onAboutClickListener?.invoke() }
            rideHistoryEmptyTitle.setRightChipClickListener {
                rightActionClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            // The left chip has an info icon and an empty title; its data is built once, lazily.
            headerChip.setData(leftChipData)
            RatingHeaderLevelsAttacher().attach(dotsIndicator, this@RatingHeader)

            // Removing before adding keeps exactly one registration of the shared listener when
            // the view is attached again.
            animationView.removeAnimatorListener(animationOnboardingListener)
            animationView.addAnimatorListener(animationOnboardingListener)
            bottomDivider.setThrottledClickListener {
                onboardingClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            rootExpandableLayout.setThrottledClickListener {
                errorClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            // Gives the progress container a grey background and a fixed height taken from the
            // onboarding dimension.
            progressContainer.apply {
                background = ColorDrawable(ContextCompat.getColor(context, R.color.profile_rating_chip_gray))
                setHeightMode(ComponentHeightMode.Exact(context.resources.getDimensionPixelSize(R.dimen.onboarding_height)))
            }
        }
    }

    /**
     * Moves content below the top inset by padding both root containers, setting the empty title's
     * top margin, and giving four layers a top space of the same size. For example, top 80 gives
     * rootContainer a top padding of 80 and keeps its other padding.
     */
    private fun applyTopInset(top: Int) {
        if (insetsApplied) return
        with(viewBinding) {
            rootContainer.setPadding(
                rootContainer.paddingLeft,
                top,
                rootContainer.paddingRight,
                rootContainer.paddingBottom,
            )

            rootContainerSecond.setPadding(
                rootContainerSecond.paddingLeft,
                top,
                rootContainerSecond.paddingRight,
                rootContainerSecond.paddingBottom,
            )

            with(rideHistoryEmptyTitle) {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(0, top, 0, 0)
                    layoutParams = this
                }
            }

            ratingsContent.setTopSpace(top)
            expandedLayer.setTopSpace(top)
            headerContent.setTopSpace(top)
            ratingsCounters.setTopSpace(top)
        }
        topInset = top
        insetsApplied = true
    }

    /**
     * Resets to a blank header. The error and right-action click data are left as they are.
     */
    private fun hideAllViews() = with(viewBinding) {
        headerContent.setVisible(false)
        ratingsContent.setVisible(false)
        expandedLayer.setVisible(false)
        ratingsCounters.setVisible(false)
        collapsingController.setVisible(false)
        headerSecondChip.setVisible(false)
        dotsIndicator.setVisible(false)
        bottomDivider.setVisible(false)
        // Cleared before cancelAnimation so that any end callback during or after the cancel finds
        // no onboarding data to forward.
        onboardingClickData = null
        animationView.cancelAnimation()
        animationView.setVisible(false)
        ratingsInfoEmptyLoader.setVisible(false)
        rootExpandableLayout.setVisible(false)
    }

    private fun showLoading() {
        hideAllViews()

        viewBinding.ratingsInfoEmptyLoader.setVisible(true)
    }

    /**
     * The refresh data is stored first, so a later tap on rootExpandableLayout sends it.
     */
    private fun showError(data: RatingHeaderUiData.Error) {
        errorClickData = data.refreshClickData
        hideAllViews()

        viewBinding.rootExpandableLayout.setVisible(true)
        viewBinding.bottomText.bindText(data.errorTitle)

        // The Error, Pending and Calculating states all pin the expanded preset and jump to it
        // without animation.
        sceneComposition = LayerSceneCompositionPreset.expanded
        viewBinding.headerContent.setVisible(true)
        viewBinding.headerContent.setupLayerData(data)
        applyTransition(false)
    }

    private fun showPending(data: RatingHeaderUiData.Pending) {
        hideAllViews()

        viewBinding.headerSecondChip.setVisible(true)
        viewBinding.ratingsCounters.setVisible(true)
        viewBinding.ratingsCounters.setupLayerData(data)

        sceneComposition = LayerSceneCompositionPreset.expanded
        viewBinding.headerContent.setVisible(true)
        viewBinding.headerContent.setupLayerData(data)
        applyTransition(false)
    }

    /**
     * Does not call hideAllViews and sets each view's visibility directly. The onboarding views
     * hidden here are shown again by setupAnimationOnboarding when the data has onboarding.
     */
    private fun showCalculated(data: RatingHeaderUiData.Calculated) {
        viewBinding.ratingsCounters.setVisible(false)
        viewBinding.bottomDivider.setVisible(false)
        viewBinding.animationView.setVisible(false)
        viewBinding.ratingsInfoEmptyLoader.setVisible(false)
        viewBinding.rootExpandableLayout.setVisible(false)
        viewBinding.headerContent.setVisible(true)
        viewBinding.ratingsContent.setVisible(true)
        viewBinding.expandedLayer.setVisible(true)
        viewBinding.dotsIndicator.setVisible(true)
        viewBinding.collapsingController.setVisible(true)
        viewBinding.headerSecondChip.setVisible(true)

        ratingHeaderLevelsAdapter.updateData(data)

        // Read before updateLevelScene may change sceneComposition, so the animation decision
        // reflects the scene shown before this data.
        val isCurrentCollapsedOrExpanded = LayerSceneCompositionPreset.isCollapsedOrExpanded(sceneComposition)
        updateLevelScene()

        with(viewBinding) {
            headerContent.setupLayerData(data)
            // Animates from the collapsed preset only when the earlier scene was collapsed or
            // expanded; otherwise it jumps.
            applyTransition(isCurrentCollapsedOrExpanded)
            updateProgressTransition(isCurrentCollapsedOrExpanded)
            updateSwipeTransition()

            // Each swipe direction is enabled only when the adapter has a level that way. With no
            // previous level, SwipeToPrev is off.
            collapsingController.setDirectionEnabled(
                MotionSwipeDirection.SwipeToNext,
                ratingHeaderLevelsAdapter.nextLevel != null,
            )
            collapsingController.setDirectionEnabled(
                MotionSwipeDirection.SwipeToPrev,
                ratingHeaderLevelsAdapter.previousLevel != null,
            )
        }
        setupAnimationOnboarding(data.animationOnboardingUiData)
    }

    private fun showCalculating(data: RatingHeaderUiData.Calculating) {
        hideAllViews()

        viewBinding.headerSecondChip.setVisible(true)
        viewBinding.ratingDescription.bindText(data.levelInfoTitle)
        viewBinding.ratingTitle.bindText(data.levelInfoSubtitleTitle)

        sceneComposition = LayerSceneCompositionPreset.expanded
        viewBinding.headerContent.setVisible(true)
        viewBinding.headerContent.setupLayerData(data)
        applyTransition(false)
    }

    /**
     * Turns swipe progress into a level pair and offset. For targetIndex 2 and progress 0.3,
     * SwipeToNext gives (2, 0.3), while SwipeToPrev gives (1, 0.7), measured from the lower index.
     */
    private fun dispatchLevelChange(progress: Float) {
        val (position, positionOffset) = if (swipeDirection == MotionSwipeDirection.SwipeToNext) {
            ratingHeaderLevelsAdapter.targetIndex to progress
        } else {
            ratingHeaderLevelsAdapter.targetIndex - 1 to 1 - progress
        }

        levelChangeListeners.forEach { it.onLevelChanged(position, positionOffset) }
    }

    /**
     * Picks a scene only when the target moved away from the selected position and is not
     * negative, then records it as selected, so the same data again leaves the scene alone. With
     * currentIndex 3, targets 3, 2, 4, 1 and 5 give middle, pending, peekPrev, peekNext and
     * fullyExpanded in that order.
     */
    private fun updateLevelScene() {
        val selectedPosition = ratingHeaderLevelsAdapter.selectedPosition
        val targetIndex = ratingHeaderLevelsAdapter.targetIndex
        val currentIndex = ratingHeaderLevelsAdapter.currentIndex

        if (selectedPosition != targetIndex && targetIndex >= 0) {
            sceneComposition = when {
                currentIndex == targetIndex -> LayerSceneCompositionPreset.middle
                currentIndex - 1 == targetIndex -> LayerSceneCompositionPreset.pending
                currentIndex + 1 == targetIndex -> LayerSceneCompositionPreset.peekPrev
                targetIndex < currentIndex -> LayerSceneCompositionPreset.peekNext
                else -> LayerSceneCompositionPreset.fullyExpanded
            }
            ratingHeaderLevelsAdapter.selectedPosition = targetIndex
        }
    }

    /**
     * A null value hides the onboarding views, stops playback and clears the click data; otherwise
     * the views are shown and playback is started if needed.
     */
    private fun setupAnimationOnboarding(animationUiData: AnimationOnboardingUiData?) = with(viewBinding) {
        onboardingClickData = animationUiData?.clickData

        if (animationUiData == null) {
            bottomDivider.setVisible(false)
            animationView.cancelAnimation()
            animationView.setVisible(false)
            return@with
        }

        animationView.setVisible(true)
        bottomDivider.setVisible(true)

        // Skipped while the animation is playing, so repeated Calculated data keeps it running and
        // ignores a new repeat count or resource.
        if (!animationView.isAnimating) {
            animationView.repeatCount = animationUiData.animationRepeatCount
            animationView.setAnimation(animationUiData.animationRes)
            animationView.playAnimation()
        }
    }

    /**
     * Runs for every state. The page header gets the default title and the right action's end
     * icon, or no icon when there is no right action, and is set collapsed.
     */
    private fun setupPageHeader(data: RatingHeaderUiData) {
        with(viewBinding) {
            setupRightChipAction(data.rightAction)

            val pageHeaderData = PageHeaderData(
                title = PageHeaderData.Title(default = data.defaultTitle),
                rightButtonOld = PageHeaderData.RightButtonOld(icon = data.rightAction?.chipData?.iconEnd),
            )

            rideHistoryEmptyTitle.setData(pageHeaderData)
            rideHistoryEmptyTitle.setExpanded(false)
            root.requestLayout()
        }
    }

    /**
     * A null action hides the chip and clears its click data. Chip data is set only when present,
     * so an action without chipData shows the chip with whatever data it had before.
     */
    private fun setupRightChipAction(rightAction: RatingHeaderUiData.AboutAction?) {
        rightActionClickData = rightAction?.clickData
        rightAction?.chipData?.let { viewBinding.headerSecondChip.setData(it) }

        viewBinding.headerSecondChip.setVisible(rightAction != null)
    }

    /**
     * Binds the back layer to the neighbouring level in the swipe direction. For SwipeToNext with
     * currentIndex 3, selectedPosition 2 gives isReverseRotation true because 3 <= 3, and
     * selectedPosition 3 gives false.
     */
    private fun updateSwipeTransition() = with(viewBinding) {
        val currentLevel = ratingHeaderLevelsAdapter.currentLevel
        val levelPercent = currentLevel?.percent ?: 0f

        val selectedPosition = ratingHeaderLevelsAdapter.selectedPosition
        val currentIndex = ratingHeaderLevelsAdapter.currentIndex
        val (nextOrPrevLevel, levelTransition, isReverseRotation) = if (swipeDirection == MotionSwipeDirection.SwipeToPrev) {
            Triple(
                ratingHeaderLevelsAdapter.previousLevel,
                sceneComposition.back.prev,
                selectedPosition - 1 <= currentIndex,
            )
        } else {
            Triple(
                ratingHeaderLevelsAdapter.nextLevel,
                sceneComposition.back.next,
                selectedPosition + 1 <= currentIndex,
            )
        }

        // The back transition is always applied without animation, before the level is bound.
        expandedLayer.setTransitionImmediately(levelTransition)

        expandedLayer.bindLevel(
            nextOrPrevLevel,
            isReverseRotation,
            levelPercent,
        )
    }

    /**
     * Applies the base-layer transition for the current direction to headerContent. Animating
     * needs the flag plus non-null start and target transitions; otherwise it jumps, passing null
     * when the scene has no base.
     */
    private fun applyTransition(
        isNeedAnimateTransition: Boolean,
        startCompositionSceneForAnimation: LayerSceneComposition = LayerSceneCompositionPreset.collapsed,
    ) = with(viewBinding) {
        val baseLayerTransition =
            if (swipeDirection == MotionSwipeDirection.SwipeToPrev) {
                sceneComposition.base?.prev
            } else {
                sceneComposition.base?.next
            }

        val startTransition = startCompositionSceneForAnimation.base?.next
        if (isNeedAnimateTransition && startTransition != null && baseLayerTransition != null) {
            headerContent.animateTransition(startTransition, baseLayerTransition)
        } else {
            headerContent.setTransitionImmediately(baseLayerTransition)
        }
    }

    /**
     * Binds the front layer to the target level and moves it to the front transition for the
     * current direction. Unlike applyTransition, it animates whenever the flag is set, with no
     * null checks.
     */
    private fun updateProgressTransition(
        isNeedAnimateTransition: Boolean,
        startCompositionSceneForAnimation: LayerSceneComposition = LayerSceneCompositionPreset.collapsed,
    ) =
        with(viewBinding) {
            val currentLevel = ratingHeaderLevelsAdapter.currentLevel
            val levelPercent = currentLevel?.percent ?: 0f

            val selectedPosition = ratingHeaderLevelsAdapter.selectedPosition
            val currentIndex = ratingHeaderLevelsAdapter.currentIndex
            val nextLevelTransition = if (swipeDirection == MotionSwipeDirection.SwipeToPrev) {
                sceneComposition.front.prev
            } else {
                sceneComposition.front.next
            }

            ratingsContent.bindLevel(
                ratingHeaderLevelsAdapter.targetLevel,
                isBackgroundEnabled = selectedPosition <= currentIndex,
                progressCurrentRating = levelPercent,
            )

            if (isNeedAnimateTransition) {
                ratingsContent.animateTransition(
                    startCompositionSceneForAnimation.front.next,
                    nextLevelTransition,
                )
            } else {
                ratingsContent.setTransitionImmediately(nextLevelTransition)
            }
        }

    private fun createLeftChipData(): Chip32Data = Chip32Data(
        style = Chip32Style.defaultStyle(),
        title = ComponentText(),
        iconEnd = ComponentIcon.Image.Drawable(R.drawable.ic_info),
        enabled = true,
    )

    /**
     * Does nothing unless the latest setData allowed scrolling, so the earlier translations and
     * alpha remain. Each listed child moves up by slideOffsetPx.
     */
    fun applySlideOffset(slideOffset: Float, slideOffsetPx: Float) {
        if (slideEnabled) {
            with(viewBinding) {
                iconContainer.translationY = -slideOffsetPx
                expandedLayer.translationY = -slideOffsetPx
                ratingsContent.translationY = -slideOffsetPx
                ratingsCounters.translationY = -slideOffsetPx
                headerContent.translationY = -slideOffsetPx
                collapsingController.translationY = -slideOffsetPx
                ratingDescription.translationY = -slideOffsetPx
                ratingTitle.translationY = -slideOffsetPx
                headerChip.translationY = -slideOffsetPx
                headerSecondChip.translationY = -slideOffsetPx
                bottomDivider.translationY = -slideOffsetPx
                animationView.translationY = -slideOffsetPx
                ratingsInfoEmptyLoader.translationY = -slideOffsetPx
                rootExpandableLayout.translationY = -slideOffsetPx
                dotsIndicator.translationY = -slideOffsetPx
                // Equals -(topInset + defaultTopOffset) * (1 - slideOffset). With a sum of 200 px,
                // offsets 0, 0.5 and 1 give -200, -100 and 0, while alpha rises from 0 to 1.
                root.translationY = -(topInset + defaultTopOffset) + (topInset + defaultTopOffset) * slideOffset
                root.alpha = slideOffset
            }
        }
    }

    /**
     * When the onboarding animation ends, the stored onboarding ClickData is forwarded as if the
     * divider had been tapped.
     */
    private fun createAnimationOnboardingListener() = object : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            onboardingClickData?.let { data -> actionClickListener?.invoke(data) }
        }
    }

    /**
     * Start records the direction and notifies the level listener, progress moves all three layers
     * and reports the level change, and settle rebuilds the transitions.
     */
    private fun createMotionSwipeControllerListener() = object : MotionSwipeControllerListener {
        override fun onSwipeProgress(progress: Float) {
            with(viewBinding) {
                headerContent.setTransitionProgress(progress)
                ratingsContent.setTransitionProgress(progress)
                expandedLayer.setTransitionProgress(progress)
            }
            dispatchLevelChange(progress)
        }

        // After a swipe settles, the front, back and base layers are rebound without animation for
        // the new direction.
        override fun onSwipeSettled(direction: MotionSwipeDirection) {
            swipeDirection = direction
            updateProgressTransition(false)
            updateSwipeTransition()
            applyTransition(false)
        }

        override fun onSwipeStarted(direction: MotionSwipeDirection) {
            swipeDirection = direction
            if (direction is MotionSwipeDirection.SwipeToPrev) {
                selectedPrevLevelListener?.invoke()
            } else {
                selectedNextLevelListener?.invoke()
            }
        }
    }

    /**
     * The offset is the swipe progress for next swipes and 1 minus the progress for previous ones,
     * always taken from the lower index of the pair.
     */
    fun interface OnLevelChangeListener {
        fun onLevelChanged(position: Int, positionOffset: Float)
    }

    private companion object {
        /**
         * Computed once for the class and added to topInset in applySlideOffset.
         */
        private val defaultTopOffset = 56.dpToPx()
    }
}
