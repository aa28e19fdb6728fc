/*
 * Implements a card-shaped action control that switches between a wide text "sausage" layout and a
 * compact round "pill" showing either an icon or a loading animation. Appearance comes from a
 * DeliActionUiConfig, content from DeliActionData and mode from DeliActionState. Each is stored in
 * a current* field and reapplied only when the new value differs. The constructor reads all three
 * from XML attributes, applying config, then data, then the state without animation. Later
 * setState calls toggle visibility and clickability and hand off to doAnimate, which cancels
 * running animators and tweens corner radius, card width and the two containers' alpha.
 */
package ru.belnolor.deli_ui_kit.action

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewDeliActionBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.animateFloat
import ru.belnolor.util.android.extensions.disableParentClipping
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.setAlphaAndVisibility
import ru.belnolor.util.android.extensions.setupCardView
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setWidth
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig

class DeliActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The bound views come from the layout inflated in init, so the binding is used only after
     * inflateLayout has run.
     */
    private val viewBinding: ViewDeliActionBinding by viewBinding(ViewDeliActionBinding::bind, R.id.K)

    /**
     * These lazy values resolve from resources on first use. doAnimate reads corner16 as the
     * Sausage radius, and corner26 and size52 as the Pill and Loading radius and width.
     */
    private val corner16 by lazy { Corner.sheetRadius.toFloat() }
    private val corner26 by lazy { getDimenFloat(ru.belnolor.deli_resources.R.dimen.b) }
    private val size52 by lazy { dimenPx(ru.belnolor.deli_resources.R.dimen.f) }
    private val text14 by lazy { dimenPx(ru.belnolor.deli_resources.R.dimen.o) }
    /**
     * Passed to every animateFloat call in doAnimate.
     */
    private val animation228 by lazy { resources.getInteger(R.integer.a).toLong() }
    /**
     * Running animators keyed by property name. doAnimate cancels every entry before starting new
     * ones, onDetachedFromWindow cancels them all, and entries are replaced but never removed.
     */
    private val animators = mutableMapOf<String, ValueAnimator>()

    /**
     * These hold the last applied values, and the setters compare against them to skip redundant
     * work. Assigning them directly bypasses the view update and can turn a later identical set
     * call into a no-op.
     */
    var currentUiConfig: DeliActionUiConfig? = null
    var currentData: DeliActionData? = null
    var currentState: DeliActionState? = null

    init {
        initImageLoader()
        inflateLayout(R.layout.e)
        viewBinding.cardView.setupCardView()
        // The initial state is read from the attributes and applied without animation
        var initialState: DeliActionState? = null
        // In the layout editor no attributes are read, so config, data and state all stay null.
        if (!isInEditMode) {
            withStyledAttributes(
                attrs,
                R.styleable.DeliActionView,
                0,
                R.style.i
            ) {
                // An absent colour attribute yields a null ColorStateList. Absent sizes and
                // resources fall back to the given defaults, for example title size to text14 and
                // the arrow icon to R.drawable.n.
                setUiConfig(
                    DeliActionUiConfig(
                        background = getColorStateList(R.styleable.DeliActionView_deliActionBackground),
                        title = getColorStateList(R.styleable.DeliActionView_deliActionTitleColor),
                        titleSize = getDimensionPixelSize(R.styleable.DeliActionView_deliActionTitleSize, text14).toFloat(),
                        titleCaps = getBoolean(R.styleable.DeliActionView_deliActionTitleCaps, false),
                        subTitle = getColorStateList(R.styleable.DeliActionView_deliActionSubtitleColor),
                        arrow = getColorStateList(R.styleable.DeliActionView_deliActionArrowColor),
                        icon = getColorStateList(R.styleable.DeliActionView_deliActionIconColor),
                        rippleRes = getResourceId(R.styleable.DeliActionView_deliActionRipple, 0),
                        loader = getResourceId(R.styleable.DeliActionView_deliActionLoader, 0),
                        elevation = getDimension(R.styleable.DeliActionView_deliActionElevation, 0f),
                        arrowRes = getResourceId(R.styleable.DeliActionView_deliActionArrowIcon, R.drawable.n),
                        iconSize = getDimensionPixelSize(
                            R.styleable.DeliActionView_deliActionIconSize, dimenPx(ru.belnolor.deli_resources.R.dimen.e)
                        ),
                        drawableMargin = getDimensionPixelSize(
                            R.styleable.DeliActionView_deliActionIconMargin, dimenPx(ru.belnolor.deli_resources.R.dimen.g)
                        )
                    )
                )

                setData(
                    DeliActionData(
                        sausage = DeliActionData.Sausage(
                            title = getString(R.styleable.DeliActionView_deliActionTitle).orEmpty(),
                            subtitle = getString(R.styleable.DeliActionView_deliActionSubtitle).orEmpty(),
                            arrow = getBoolean(R.styleable.DeliActionView_deliActionArrow, false),
                            icon = when {
                                // An explicit drawable icon wins over a URL when both attributes
                                // are set. With neither, the icon is None, which later hides the
                                // trailing image.
                                hasValue(R.styleable.DeliActionView_deliActionIcon) -> DeliActionData.Sausage.Icon.Drawable(
                                    getResourceId(R.styleable.DeliActionView_deliActionIcon, 0)
                                )

                                hasValue(R.styleable.DeliActionView_deliActionIconUrl) -> DeliActionData.Sausage.Icon.Url(
                                    getString(R.styleable.DeliActionView_deliActionIconUrl).orEmpty()
                                )

                                else -> DeliActionData.Sausage.Icon.None
                            }
                        ),
                        pill = DeliActionData.Pill(
                            iconId = getResourceId(R.styleable.DeliActionView_deliActionPillIcon, R.drawable.o),
                            iconColor = getColorStateList(R.styleable.DeliActionView_deliActionPillIconColor),
                        )
                    )
                )

                // The integer attribute maps 1 to Pill, 2 to Loading, and anything else, including
                // the default 0, to Sausage.
                initialState = getInt(R.styleable.DeliActionView_deliActionState, 0).let {
                    when (it) {
                        1 -> DeliActionState.Pill
                        2 -> DeliActionState.Loading
                        else -> DeliActionState.Sausage
                    }
                }
            }
            // currentState is still null here, so the equality guard in setState cannot skip this
            // first call. Passing false sets the final geometry at once.
            initialState?.let { setState(it, false) }
        }
    }

    /**
     * Each null argument keeps the current value, so a field cannot be cleared through null; pass
     * an empty title or Icon.None instead. When no data has been set yet, as in edit mode, it does
     * nothing and returns null.
     */
    fun updateSausage(
        title: CharSequence? = null,
        subtitle: CharSequence? = null,
        arrow: Boolean? = null,
        icon: DeliActionData.Sausage.Icon? = null
    ): Unit? = currentData?.let { data ->
        val sausage = data.sausage
        setData(
            data.copy(
                sausage = sausage.copy(
                    title = title ?: sausage.title,
                    subtitle = subtitle ?: sausage.subtitle,
                    arrow = arrow ?: sausage.arrow,
                    icon = icon ?: sausage.icon
                )
            )
        )
    }

    fun setState(state: DeliActionState, jabAndWate: Boolean = true) = with(viewBinding) {
        // Repeating the current state returns early, so no animation restarts and visibility is
        // left as it is.
        if (currentState == state) return@with
        currentState = state

        when (state) {
            DeliActionState.Sausage -> {
                cardView.isClickable = true

                iconContainer.setVisible(false)
            }

            DeliActionState.Pill -> {
                cardView.isClickable = true

                iconContainer.setVisible(true)
                iconImage.setVisible(true)
                animationView.setVisible(false)
            }

            DeliActionState.Loading -> {
                // Loading blocks clicks on the card until another state is set. A later
                // setClickable call writes the same flag and overrides this.
                cardView.isClickable = false

                iconContainer.setVisible(true)
                animationView.setVisible(true)
                iconImage.setVisible(false)
            }
        }

        state.doAnimate(animated = jabAndWate)
    }

    /**
     * Mirrors clickability onto the card, which is the view that holds the click listener.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        viewBinding.cardView.isClickable = clickable
    }

    fun setData(data: DeliActionData) {
        // Compared with ==, so an equal copy, such as one from updateSausage with all arguments
        // null, skips rebinding and does not reload a URL icon.
        if (currentData == data) return

        currentData = data
        val sausage = data.sausage

        with(viewBinding) {
            // The view bound as subtitleText receives the title and titleText receives the
            // subtitle. setUiConfig follows the same pairing, so title colour, size and caps go to
            // subtitleText.
            subtitleText.text = sausage.title.toSpannedWithRanges()
            titleText.text = sausage.subtitle.toSpannedWithRanges()

            // Only the subtitle line is hidden when blank; the title line stays visible even when
            // empty.
            titleText.setVisible(sausage.subtitle.isNotBlank())

            leadingImage.setVisible(sausage.arrow)

            val icon = sausage.icon

            setIcon(icon)
            val isIconNone = icon is DeliActionData.Sausage.Icon.None
            trailingImage.setVisible(isIconNone.not())

            // With an arrow both text columns get weight 0; without one each gets 0.5, splitting
            // spare width evenly.
            textContainer.updateConstraints {
                val weight = if (sausage.arrow) 0f else .5f
                setHorizontalWeight(R.id.deli_action_subtitle, weight)
                setHorizontalWeight(R.id.deli_action_title, weight)
            }

            // Content is centred only when there is neither an arrow nor an icon. For example,
            // arrow false with Icon.None gives CENTER_HORIZONTAL, while either one set gives
            // START.
            contentLayout.setHorizontalGravity(
                if (sausage.arrow || !isIconNone) Gravity.START else Gravity.CENTER_HORIZONTAL
            )

            val pill = data.pill
            // The pill icon is set on every data change. Its tint is replaced only when iconColor
            // is non-null, so a null keeps the previous tint.
            iconImage.setImageResource(pill.iconId)
            pill.iconColor?.let { iconImage.imageTintList = it }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(viewBinding) {
            cardView.isEnabled = enabled
            // Disabled cards drop elevation to 0 and enabled ones restore the configured value.
            // Without a config, elevation is left untouched.
            currentUiConfig?.elevation?.let { elevation ->
                cardView.cardElevation = if (enabled) elevation else 0f
            }
            subtitleText.isEnabled = enabled
            titleText.isEnabled = enabled
            leadingImage.isEnabled = enabled
            trailingImage.isEnabled = enabled
            iconImage.isEnabled = enabled
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // The listener goes to the card only; the frame itself gets none, and super is not called.
        viewBinding.cardView.setOnClickListener(listener)
    }

    fun setUiConfig(config: DeliActionUiConfig) {
        if (currentUiConfig == config) return

        currentUiConfig = config

        with(viewBinding) {
            // Every field is applied in one pass, so changing one attribute means passing a full
            // copy of the config.
            cardView.setCardBackgroundColor(config.background)
            cardView.foreground = ContextCompat.getDrawable(context, config.rippleRes)
            subtitleText.setTextColor(config.title)
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleSize.toFloat())
            subtitleText.isAllCaps = config.titleCaps
            titleText.setTextColor(config.subTitle)
            leadingImage.imageTintList = config.arrow
            trailingImage.imageTintList = config.icon
            animationView.setAnimation(config.loader)
            cardView.cardElevation = config.elevation
            leadingImage.setImageResource(config.arrowRes)
            // Icon size and end margin are written into the existing margin params, and the params
            // are reassigned so layout picks up the change.
            trailingImage.layoutParams = (trailingImage.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width = config.iconSize
                height = config.iconSize
                marginEnd = config.drawableMargin
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, once the view has a parent chain.
        disableParentClipping()
    }

    /**
     * Drawable and None set the image resource directly, while Url passes the view and address to
     * the loader held in ImageLoaderConfig.
     */
    private fun setIcon(icon: DeliActionData.Sausage.Icon) {
        when (icon) {
            is DeliActionData.Sausage.Icon.Drawable -> {
                viewBinding.trailingImage.setImageResource(icon.resId)
            }

            is DeliActionData.Sausage.Icon.Url -> {
                ImageLoaderConfig.loader.load(viewBinding.trailingImage, icon.url)
            }

            DeliActionData.Sausage.Icon.None -> {
                // Resource id 0 clears the image.
                viewBinding.trailingImage.setImageResource(0)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the update callbacks from writing to the views after detach.
        animators.values.forEach(ValueAnimator::cancel)
    }

    /**
     * Computes the target geometry for the receiver state, then either tweens to it or sets it
     * directly.
     */
    private fun DeliActionState.doAnimate(animated: Boolean) = with(viewBinding) {
        val targetCorner: Float
        val targetWidth: Int
        val targetSausageAlpha: Float
        val targetPillAlpha: Float

        when (this@doAnimate) {
            // Pill and Loading share the same compact geometry; they differ only in the visibility
            // set by setState.
            DeliActionState.Pill, DeliActionState.Loading -> {
                targetCorner = corner26
                targetWidth = size52
                targetSausageAlpha = 0f
                targetPillAlpha = 1f
            }

            DeliActionState.Sausage -> {
                targetCorner = corner16
                // The card expands back to this frame's current width, which is 0 before the first
                // layout.
                targetWidth = this@DeliActionView.width
                targetSausageAlpha = 1f
                targetPillAlpha = 0f
            }
        }

        // Cancelling first keeps a half-finished transition from fighting the new one. The new
        // tweens start from the current values, which may be mid-animation.
        animators.values.forEach(ValueAnimator::cancel)
        if (animated) {
            // Each key holds the latest animator for that property; any previous set is cancelled
            // above before a new state change replaces the map entries.
            animators["anim_corners"] = animateFloat(
                cardView.radius, targetCorner, animation228
            ) { viewBinding.cardView.radius = it }

            // Width is tweened as a float and truncated to whole pixels on each update.
            animators["anim_width"] = animateFloat(
                cardView.width.toFloat(), targetWidth.toFloat(), animation228
            ) { viewBinding.cardView.setWidth(it.toInt()) }

            animators["anim_sausage_alpha"] = animateFloat(
                textContainer.alpha, targetSausageAlpha, animation228
            ) { viewBinding.textContainer.setAlphaAndVisibility(it) }

            animators["anim_pill_alpha"] = animateFloat(
                iconContainer.alpha, targetPillAlpha, animation228
            ) { viewBinding.iconContainer.setAlphaAndVisibility(it) }
        } else {
            // Логика мгновенного изменения
            if (targetWidth > 0) cardView.setWidth(targetWidth)
            // Because of the width guard above, a Sausage state set before layout (width 0) leaves
            // the card width untouched. Radius and both alphas are always set.
            cardView.radius = targetCorner
            textContainer.setAlphaAndVisibility(targetSausageAlpha)
            iconContainer.setAlphaAndVisibility(targetPillAlpha)
        }
    }

    private companion object
}
