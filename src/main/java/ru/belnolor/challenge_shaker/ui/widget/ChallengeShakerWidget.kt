/*
 * Custom Android view for the challenge shaker. It forwards icon clicks to
 * ChallengeShakerViewModel and redraws itself from the view model's view-state LiveData. A second
 * LiveData switches a DeliShaker on or off, and the shaker reports shake changes back to the view
 * model. Both observers are subscribed in onAttachedHook and removed in onPreDetach. onPostAttach
 * also calls viewModel.onInit.
 */
package ru.belnolor.challenge_shaker.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ViewChallengeShakerBinding
import ru.belnolor.challenge_shaker.di.ChallengeShakerFeatureModule
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.widget.ChallengeShakerState
import ru.belnolor.challenge_shaker.presentation.widget.ChallengeShakerViewModel
import ru.belnolor.challenge_shaker.presentation.widget.ChallengeShakerViewState
import ru.belnolor.common.utils.isUiTest
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.extensions.startAnimationUnlessTest
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.deli_shaker.DeliShaker
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.bindAnimation
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setPaddingPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setWrapContentHeight

class ChallengeShakerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(context, attrs, listOf(ChallengeShakerFeatureModule.createModule())) {

    /**
     * In edit mode the binding is built eagerly from this view. Otherwise it binds lazily on first
     * access, which is in init after inflate has added the child views.
     */
    private val viewBindingDelegate: ViewBindingProperty<ChallengeShakerWidget, ViewChallengeShakerBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewChallengeShakerBinding.bind(this))
        } else {
            LazyViewBindingProperty(ViewChallengeShakerBinding::bind)
        }
    private val viewBinding by viewBindingDelegate
    private val viewModel by lifecycleViewModel<ChallengeShakerViewModel>()
    /**
     * Created only when the first active shaker state arrives, so an inactive widget never builds
     * a DeliShaker.
     */
    private val shaker by lazy { createShaker() }
    private val hintAnimation by lazy { loadHintAnimation(context) }

    /**
     * Each observer is built once and kept, so onPreDetach removes the same instance that
     * onAttachedHook added.
     */
    private val viewStateObserver by lazy {
        makeViewStateObserver(
            widget = this,
            context = context
        )
    }
    private val shakerStateObserver by lazy {
        makeShakerStateObserver(
            widget = this,
            context = context
        )
    }

    init {
        // With clipping off, children such as the animated hint container can draw beyond this
        // view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        // Must run before the viewBinding access below, because binding looks up the inflated
        // child views.
        inflate(R.layout.view_challenge_shaker)
        initImageLoader()
        initAnimationLoader()

        viewBinding.icon.run {
            setWrapContentHeight()
            // The static icon and the animation view both route to viewModel.onActionClicked.
            // Throttling limits repeated taps.
            setThrottledClickListener { onFirstIconClick() }
        }
        viewBinding.animation.setThrottledClickListener { onSecondIconClick() }
    }

    /** Public methods */
    fun setOnReadyForChallengeListener(listener: (ChallengeShakerStartParams) -> Unit) =
        viewModel.setListener(listener)

    /** Lifecycle methods */
    override fun onPostAttach() {
        super.onPostAttach()
        viewModel.onInit()
    }

    override fun onAttachedHook() {
        super.onAttachedHook()
        // Both LiveData streams are tied to lifecycleOwner, so they deliver only while that owner
        // is active.
        viewModel.getViewStateLiveData().observe(lifecycleOwner, viewStateObserver)
        viewModel.getStateLiveData().observe(lifecycleOwner, shakerStateObserver)
    }

    override fun onPreDetach() {
        super.onPreDetach()
        // Removing the observers here keeps repeated attach and detach cycles from stacking
        // duplicate observers.
        viewModel.getViewStateLiveData().removeObserver(viewStateObserver)
        viewModel.getStateLiveData().removeObserver(shakerStateObserver)
    }

    /** Shaker */
    private fun createShaker() = DeliShaker()

    /** Icons */
    private fun ChallengeShakerWidget.onFirstIconClick() = viewModel.onActionClicked()

    private fun ChallengeShakerWidget.onSecondIconClick() = viewModel.onActionClicked()

    /** Animation */
    private fun loadHintAnimation(context: Context): Animation =
        AnimationUtils.loadAnimation(context, R.anim.challenge_shaker_hint)

    private fun ChallengeShakerWidget.startHintAnimationUnlessTest() {
        val animation = hintAnimation
        viewBinding.container.startAnimationUnlessTest(animation, isUiTest)
    }

    /** Observers */
    private fun makeShakerStateObserver(widget: ChallengeShakerWidget, context: Context) =
        Observer<ChallengeShakerState> { state -> widget.handleShakerState(context, state) }

    private fun makeViewStateObserver(widget: ChallengeShakerWidget, context: Context) =
        Observer<ChallengeShakerViewState> { widget.renderViewState(context, it) }

    private fun ChallengeShakerWidget.handleShakerState(context: Context, state: ChallengeShakerState) =
        when (state.active) {
            // An active state starts shake observation with 600L and sends each result to
            // viewModel.onShakeStateChanged. An inactive state stops it. Repeated active states
            // call observe again on the same shaker.
            true -> shaker.observe(context, 600L, result = viewModel::onShakeStateChanged)
            false -> shaker.stop()
        }

    private fun ChallengeShakerWidget.renderViewState(context: Context, state: ChallengeShakerViewState) {
        setVisible(state.visible)

        with(viewBinding) {
            val icon = state.icon
            // Only one icon view is visible at a time. Image.Url shows the static icon, and
            // Animation.Url shows the animation with dimension padding. Any other value, including
            // null, hides both.
            when {
                icon is ComponentIcon.Image.Url -> {
                    this.icon.setVisible(true)
                    animation.setVisible(false)
                    this.icon.bindIcon(icon)
                }
                icon is ComponentIcon.Animation.Url -> {
                    this.icon.setVisible(false)
                    animation.setVisible(true)
                    animation.setPaddingPx(resources.getDimensionPixelSize(R.dimen.challenge_shaker_animation_padding))
                    animation.bindAnimation(icon)
                }
                else -> {
                    this.icon.setVisible(false)
                    animation.setVisible(false)
                }
            }

            // The hint colour is passed as a lambda, so it is resolved from resources only when
            // the button's bind calls it.
            actionButton.bind(state.bubble) { resolveHintColor(context) }

            with(container) {
                val hintText = state.tip?.value
                // A tip of null or "" hides the container and clears any running hint animation.
                // Non-empty text, for example "Shake!", is set and the animation restarts on every
                // render that carries it.
                if (hintText.isNullOrEmpty().not()) {
                    text.text = hintText
                    startHintAnimationUnlessTest()
                    setVisible(true)
                } else {
                    clearAnimation()
                    setVisible(false)
                }
            }
        }
    }

    /**
     * Resolved through ContextCompat so the colour is read for the given context's theme and API
     * level.
     */
    private fun resolveHintColor(context: Context): Int =
        ContextCompat.getColor(context, R.color.challenge_shaker_hint)
}
