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
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setHeight
import ru.belnolor.util.android.extensions.setInsetsChangedListener
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Head part of rating details page.
 */
class RatingHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.rating_header_view)

        initImageLoader()
        initAnimationLoader()

        setBackgroundResource(R.color.profile_rating_header_background_color)
    }

    private val viewBinding by viewBinding(RatingHeaderViewBinding::bind)
    internal val ratingHeaderLevelsAdapter by lazy(::RatingHeaderLevelsDataAdapter)
    private val animationOnboardingListener by lazy(::createAnimationOnboardingListener)

    private val levelChangeListeners = mutableListOf<OnLevelChangeListener>()
    private val motionSwipeControllerListener by lazy(::createMotionSwipeControllerListener)

    private var selectedNextLevelListener: (() -> Unit)? = null
    private var selectedPrevLevelListener: (() -> Unit)? = null
    private var actionClickListener: ((ClickData) -> Unit)? = null
    private var onAboutClickListener: (() -> Unit)? = null
    private val leftChipData by lazy(::createLeftChipData)

    private var swipeDirection: MotionSwipeDirection = MotionSwipeDirection.SwipeToNext
    private var sceneComposition: LayerSceneComposition = LayerSceneCompositionPreset.Collapsed

    private var onboardingClickData: ClickData? = null
    private var rightActionClickData: ClickData? = null
    private var errorClickData: ClickData? = null

    // Slide behavior
    private var slideEnabled = false

    private var insetsApplied = false
    private var topInset = 0

    fun setActionClickListener(listener: (ClickData) -> Unit) {
        actionClickListener = listener
    }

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
        slideEnabled = data.scrollableEnabled

        // Runs for every variant, so the right chip visibility here overrides any setVisible(true) call made
        // by the state methods above.
        setupPageHeader(data)
    }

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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The listeners are registered on every attach. The insetsApplied guard keeps the padding
        // from being re-applied after a detach and reattach.
        setInsetsChangedListener { insets ->
            applyTopInset(insets.top)
        }

        with(viewBinding) {
            swipeController.setTransitionListener(motionSwipeControllerListener)
            chip.setThrottledClickListener {
                onAboutClickListener?.invoke()
            }
            secondChip.setThrottledClickListener {
                rightActionClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            pageHeader.setLeftChipClickListener { onAboutClickListener?.invoke() }
            pageHeader.setRightChipClickListener {
                rightActionClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            chip.setData(leftChipData)
            // The dot indicator is attached on each attach as well.
            RatingHeaderLevelsAttacher().attach(dotIndicator, this@RatingHeader)

            // When the onboarding animation finishes, onboardingClickData is dispatched as if the
            // separator had been tapped.
            animationView.addAnimatorListener(animationOnboardingListener)
            separator.setThrottledClickListener {
                onboardingClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            footerLayout.setThrottledClickListener {
                errorClickData?.let { data -> actionClickListener?.invoke(data) }
            }

            bottomContainer.apply {
                background = ColorDrawable(ContextCompat.getColor(context, R.color.profile_rating_chip_gray))
                setHeight(context.resources.getDimensionPixelSize(R.dimen.onboarding_height))
            }
        }
    }

    private fun applyTopInset(top: Int) {
        // Insets are applied only once. A later inset change does not shift the padding, margin or
        // layer spacing, and topInset keeps its first value.
        if (insetsApplied) return
        with(viewBinding) {
            rightContainer.setPadding(
                rightContainer.paddingLeft,
                top,
                rightContainer.paddingRight,
                rightContainer.paddingBottom,
            )

            topContainer.setPadding(
                topContainer.paddingLeft,
                top,
                topContainer.paddingRight,
                topContainer.paddingBottom,
            )

            // Writing the layoutParams back is needed so the new top margin causes a relayout.
            with(pageHeader) {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(0, top, 0, 0)
                    layoutParams = this
                }
            }

            secondLevelInfoLayer.setTopSpace(top)
            levelInfoLayer.setTopSpace(top)
            baseHeaderLayer.setTopSpace(top)
            pendingLayer.setTopSpace(top)
        }
        // This value is kept for applySlideOffset, which uses it to compute the page header
        // offset.
        topInset = top
        insetsApplied = true
    }

    private fun hideAllViews() = with(viewBinding) {
        baseHeaderLayer.setVisible(false)
        secondLevelInfoLayer.setVisible(false)
        levelInfoLayer.setVisible(false)
        pendingLayer.setVisible(false)
        swipeController.setVisible(false)
        secondChip.setVisible(false)
        dotIndicator.setVisible(false)
        separator.setVisible(false)
        animationView.setVisible(false)
        badgeLayout.setVisible(false)
        footerLayout.setVisible(false)
    }

    private fun showLoading() {
        hideAllViews()

        viewBinding.badgeLayout.setVisible(true)
    }

    private fun showError(data: RatingHeaderUiData.Error) {
        // The refresh data is stored before hiding views so the footer click sends the data from
        // the current error.
        errorClickData = data.refreshClickData
        hideAllViews()

        viewBinding.footerLayout.setVisible(true)
        viewBinding.textView.bindText(data.errorTitle)

        sceneComposition = LayerSceneCompositionPreset.Expanded
        viewBinding.baseHeaderLayer.setVisible(true)
        viewBinding.baseHeaderLayer.setupLayerData(data)
        applyTransition(false)
    }

    private fun showPending(data: RatingHeaderUiData.Pending) {
        hideAllViews()

        viewBinding.secondChip.setVisible(true)
        viewBinding.pendingLayer.setVisible(true)
        viewBinding.pendingLayer.setupLayerData(data)

        sceneComposition = LayerSceneCompositionPreset.Expanded
        viewBinding.baseHeaderLayer.setVisible(true)
        viewBinding.baseHeaderLayer.setupLayerData(data)
        applyTransition(false)
    }

    /**
     * Unlike the other states, this does not call hideAllViews first. That lets the level layers
     * keep their transitions between consecutive Calculated updates.
     */
    private fun showCalculated(data: RatingHeaderUiData.Calculated) {
        viewBinding.pendingLayer.setVisible(false)
        viewBinding.separator.setVisible(false)
        viewBinding.animationView.setVisible(false)
        viewBinding.badgeLayout.setVisible(false)
        viewBinding.footerLayout.setVisible(false)
        viewBinding.baseHeaderLayer.setVisible(true)
        viewBinding.secondLevelInfoLayer.setVisible(true)
        viewBinding.levelInfoLayer.setVisible(true)
        viewBinding.dotIndicator.setVisible(true)
        viewBinding.swipeController.setVisible(true)
        viewBinding.secondChip.setVisible(true)

        ratingHeaderLevelsAdapter.updateData(data)

        // This is read before updateLevelScene, because that call may replace sceneComposition.
        // The flag must describe the scene that was in place when this data arrived.
        val isCurrentCollapsedOrExpanded = LayerSceneCompositionPreset.isCollapsedOrExpanded(sceneComposition)
        updateLevelScene()

        with(viewBinding) {
            baseHeaderLayer.setupLayerData(data)
            applyTransition(isCurrentCollapsedOrExpanded)
            updateProgressTransition(isCurrentCollapsedOrExpanded)
            updateSwipeTransition()

            // Each swipe direction is enabled only when a neighbouring level exists on that side.
            // At the first or last level, only one direction can be swiped.
            swipeController.setDirectionEnabled(
                MotionSwipeDirection.SwipeToNext,
                ratingHeaderLevelsAdapter.nextLevel != null,
            )
            swipeController.setDirectionEnabled(
                MotionSwipeDirection.SwipeToPrev,
                ratingHeaderLevelsAdapter.previousLevel != null,
            )
        }
        // Called last, once the layers are set up. A running animation is not restarted.
        setupAnimationOnboarding(data.animationOnboardingUiData)
    }

    private fun showCalculating(data: RatingHeaderUiData.Calculating) {
        hideAllViews()

        viewBinding.secondChip.setVisible(true)
        viewBinding.subtitleTextView.bindText(data.levelInfoTitle)
        viewBinding.titleTextView.bindText(data.levelInfoSubtitleTitle)

        sceneComposition = LayerSceneCompositionPreset.Expanded
        viewBinding.baseHeaderLayer.setVisible(true)
        viewBinding.baseHeaderLayer.setupLayerData(data)
        applyTransition(false)
    }

    private fun dispatchLevelChange(progress: Float) {
        val (position, positionOffset) = if (swipeDirection == MotionSwipeDirection.SwipeToNext) {
            ratingHeaderLevelsAdapter.targetIndex to progress
        } else {
            // When swiping back, the pair describes the lower index, so the offset runs from 1
            // down to 0. Listeners then always get a position and a forward offset, the same shape
            // a pager reports.
            ratingHeaderLevelsAdapter.targetIndex - 1 to 1 - progress
        }

        // A copy of the list is not taken. Adding or removing listeners from inside onLevelChanged
        // would modify the list while it is being iterated.
        levelChangeListeners.forEach { it.onLevelChanged(position, positionOffset) }
    }

    private fun updateLevelScene() {
        val selectedPosition = ratingHeaderLevelsAdapter.selectedPosition
        val targetIndex = ratingHeaderLevelsAdapter.targetIndex
        val currentIndex = ratingHeaderLevelsAdapter.currentIndex

        // The scene is only recomputed when the target moved to a new position and is not
        // negative. This keeps a repeated Calculated update from replacing a preset set by another
        // state.
        if (selectedPosition != targetIndex && targetIndex >= 0) {
            // The preset depends on where the target sits relative to the current level: on it,
            // one below, one above, further below, or further above.
            sceneComposition = when {
                currentIndex == targetIndex -> LayerSceneCompositionPreset.Middle
                currentIndex - 1 == targetIndex -> LayerSceneCompositionPreset.Pending
                currentIndex + 1 == targetIndex -> LayerSceneCompositionPreset.PeekPrev
                targetIndex < currentIndex -> LayerSceneCompositionPreset.PeekNext
                else -> LayerSceneCompositionPreset.FullyExpanded
            }
            // Storing the target as the selected position makes a second call with the same data a
            // no-op.
            ratingHeaderLevelsAdapter.setSelectedPosition(targetIndex)
        }
    }

    private fun setupAnimationOnboarding(animationUiData: AnimationOnboardingUiData?) = with(viewBinding) {
        onboardingClickData = animationUiData?.clickData

        // With no onboarding data, the animation is cancelled before hiding. Otherwise the end
        // callback could still fire a stale click.
        if (animationUiData == null) {
            separator.setVisible(false)
            animationView.cancelAnimation()
            animationView.setVisible(false)
            return@with
        }

        // When the animation is already playing, its repeat count and resource are left unchanged,
        // so new data with a different animation has no effect until the current one stops.
        if (!animationView.isAnimating) {
            animationView.repeatCount = animationUiData.animationRepeatCount
            animationView.setAnimation(animationUiData.animationRes)
            animationView.playAnimation()

            animationView.setVisible(true)
            separator.setVisible(true)
        }
    }

    private fun setupPageHeader(data: RatingHeaderUiData) {
        with(viewBinding) {
            setupRightChipAction(data.rightAction)

            val pageHeaderData = PageHeaderData(
                title = PageHeaderData.Title(defaultTitle = data.defaultTitle),
                rightButtonOld = PageHeaderData.RightButtonOld(icon = data.rightAction?.chipData?.iconEnd),
            )

            pageHeader.setData(pageHeaderData)
            pageHeader.setExpanded(false)
            coordinatorLayout.requestLayout()
        }
    }

    private fun setupRightChipAction(rightAction: RatingHeaderUiData.AboutAction?) {
        rightActionClickData = rightAction?.clickData
        rightAction?.chipData?.let { viewBinding.secondChip.setData(it) }

        // Passing a null action hides the chip and clears the click data, so taps then do nothing.
        viewBinding.secondChip.setVisible(rightAction != null)
    }

    private fun updateSwipeTransition() = with(viewBinding) {
        val currentLevel = ratingHeaderLevelsAdapter.currentLevel
        val levelPercent = currentLevel?.percent ?: 0f

        val selectedPosition = ratingHeaderLevelsAdapter.selectedPosition
        val currentIndex = ratingHeaderLevelsAdapter.currentIndex
        // The third value is true when the neighbouring level lies at or below the current level,
        // which reverses the rotation of the level info layer.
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

        levelInfoLayer.setTransitionImmediately(levelTransition)

        levelInfoLayer.setLevelData(
            nextOrPrevLevel,
            isReverseRotation,
            levelPercent,
        )
    }

    /**
     * The animation starts from the base next transition of startCompositionSceneForAnimation,
     * which is Collapsed by default, and ends at the transition of the current scene for the
     * active direction.
     */
    private fun applyTransition(
        isNeedAnimateTransition: Boolean,
        startCompositionSceneForAnimation: LayerSceneComposition = LayerSceneCompositionPreset.Collapsed,
    ) = with(viewBinding) {
        val baseLayerTransition =
            if (swipeDirection == MotionSwipeDirection.SwipeToPrev) {
                sceneComposition.base?.prev
            } else {
                sceneComposition.base?.next
            }

        if (isNeedAnimateTransition) {
            baseHeaderLayer.animateTransition(
                currentTransition = startCompositionSceneForAnimation.base?.next,
                nextTransition = baseLayerTransition,
            )
        } else {
            baseHeaderLayer.setTransitionImmediately(baseLayerTransition)
        }
    }

    private fun updateProgressTransition(
        isNeedAnimateTransition: Boolean,
        startCompositionSceneForAnimation: LayerSceneComposition = LayerSceneCompositionPreset.Collapsed,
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

            secondLevelInfoLayer.setLevelData(
                ratingHeaderLevelsAdapter.targetLevel,
                isReverseRotation = selectedPosition <= currentIndex,
                levelPercent = levelPercent,
            )

            if (isNeedAnimateTransition) {
                secondLevelInfoLayer.animateTransition(
                    startCompositionSceneForAnimation.front.next,
                    nextLevelTransition,
                )
            } else {
                secondLevelInfoLayer.setTransitionImmediately(nextLevelTransition)
            }
        }

    private fun createLeftChipData(): Chip32Data = Chip32Data(
        style = Chip32Style.TITLE,
        title = ComponentText(),
        iconEnd = ComponentIcon.Image.Drawable(R.drawable.ic_info),
        isEnabled = true,
    )

    fun applySlideOffset(slideOffset: Float, slideOffsetPx: Float) {
        if (slideEnabled) {
            with(viewBinding) {
                leftContainer.translationY = -slideOffsetPx
                levelInfoLayer.translationY = -slideOffsetPx
                secondLevelInfoLayer.translationY = -slideOffsetPx
                pendingLayer.translationY = -slideOffsetPx
                baseHeaderLayer.translationY = -slideOffsetPx
                swipeController.translationY = -slideOffsetPx
                subtitleTextView.translationY = -slideOffsetPx
                titleTextView.translationY = -slideOffsetPx
                chip.translationY = -slideOffsetPx
                secondChip.translationY = -slideOffsetPx
                separator.translationY = -slideOffsetPx
                animationView.translationY = -slideOffsetPx
                badgeLayout.translationY = -slideOffsetPx
                footerLayout.translationY = -slideOffsetPx
                dotIndicator.translationY = -slideOffsetPx
                // Fades and slides the page header in: at slideOffset 0 it sits at -(topInset +
                // defaultTopOffset) and is fully transparent, and at 1 it reaches 0 and is fully
                // opaque. For example, with topInset 48 and an offset of 56, a slideOffset of 0.5
                // gives -52 and alpha 0.5.
                coordinatorLayout.translationY = -(topInset + defaultTopOffset) + (topInset + defaultTopOffset) * slideOffset
                coordinatorLayout.alpha = slideOffset
            }
        }
    }

    private fun createAnimationOnboardingListener() = object : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            onboardingClickData?.let { data -> actionClickListener?.invoke(data) }
        }
    }

    private fun createMotionSwipeControllerListener() = object : MotionSwipeControllerListener {
        override fun onSwipeProgress(progress: Float) {
            with(viewBinding) {
                baseHeaderLayer.setTransitionProgress(progress)
                secondLevelInfoLayer.setTransitionProgress(progress)
                levelInfoLayer.setTransitionProgress(progress)
            }
            dispatchLevelChange(progress)
        }

        // Once a swipe settles, all three layers jump to the transitions of the settled direction,
        // with no animation.
        override fun onSwipeSettled(direction: MotionSwipeDirection) {
            swipeDirection = direction
            updateProgressTransition(false)
            updateSwipeTransition()
            applyTransition(false)
        }

        // The direction is stored before notifying, so the progress callbacks that follow use the
        // matching transitions.
        override fun onSwipeStarted(direction: MotionSwipeDirection) {
            swipeDirection = direction
            if (direction is MotionSwipeDirection.SwipeToPrev) {
                selectedPrevLevelListener?.invoke()
            } else {
                selectedNextLevelListener?.invoke()
            }
        }
    }

    fun interface OnLevelChangeListener {
        fun onLevelChanged(position: Int, positionOffset: Float)
    }

    private companion object {
        private val defaultTopOffset = Dimens.headerTopOffset
    }
}
