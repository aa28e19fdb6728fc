/*
 * A custom toolbar view that inflates one of two layouts, chosen by a styled attribute, and is
 * then filled in by two setters. setData sets the title and the optional subtitle, and picks the
 * title style and vertical padding. setUiConfig applies colors and backgrounds, sets up the left
 * and right actions and aligns the title. Both setters ignore a value equal to the current one.
 * The left, right and alignment helpers do nothing until a config has been set.
 */
package ru.belnolor.deli_ui_kit.toolbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import ru.belnolor.deli_resources.R
import ru.belnolor.deli_ui_kit.toolbar.DeliToolbarType.BOTTOM_SHEET
import ru.belnolor.deli_ui_kit.toolbar.DeliToolbarType.FULL_SCREEN
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setTextAppearanceCompat
import ru.belnolor.util.android.extensions.view.updateConstraints

class DeliToolbar @JvmOverloads protected constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both stay null until the matching setter runs, and the update helpers return early while
     * uiConfig is still null.
     */
    private var data: DeliToolbarData? = null
    private var uiConfig: DeliToolbarUiConfig? = null
    /**
     * This is only the default until setAttrs overwrites it from the deliToolbar_type attribute.
     */
    private var type: DeliToolbarType = BOTTOM_SHEET

    private val elevation4 by lazy { resources.getDimension(R.dimen.v) }
    private val defaultTitleTextColor by lazy { R.color.p }
    private val defaultSubtitleTextColor by lazy { R.color.o }
    /**
     * Being lazy, it reads type on first use, which comes after init has set type from attributes;
     * a FULL_SCREEN toolbar defaults to a transparent background.
     */
    private val defaultBgColorResId by lazy {
        when (type) {
            BOTTOM_SHEET -> R.color.m
            FULL_SCREEN -> android.R.color.transparent
        }
    }
    private val defaultActionBackIconResId by lazy { R.drawable.h0 }
    private val defaultActionImageColorResId by lazy { R.color.u }
    private val defaultRightTextColor by lazy { R.color.o }

    /**
     * Incoming resource ids are compared against these to skip re-applying the same icon or
     * background, and both start at 0.
     */
    private var leftIconResId: Int = 0
    private var actionImageBgResId: Int = 0

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var leftImageView: ImageView
    private lateinit var rightImageView: ImageView
    private lateinit var rightTextView: TextView
    private lateinit var rootLayout: ConstraintLayout

    /**
     * setAttrs must run first because initElements chooses the layout from type.
     */
    init {
        setAttrs(context, attrs, defStyleAttr)

        initElements(context)
    }

    private fun setAttrs(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.DeliToolbar, defStyle, 0
        )
        val typeId = attributes
            .getInteger(R.styleable.DeliToolbar_deliToolbar_type, BOTTOM_SHEET.value)
        // This throws if the attribute holds a value that no DeliToolbarType declares, such as 2.
        type = DeliToolbarType.values().first { it.value == typeId }
        // The TypedArray is recycled once its single value has been read, as the API requires.
        attributes.recycle()
    }

    private fun inflate(type: DeliToolbarType, context: Context): DeliToolbar? {
        val layoutRes = when (type) {
            BOTTOM_SHEET -> R.layout.ac
            FULL_SCREEN -> R.layout.ag
        }

        // It inflates into this FrameLayout as parent, so the views looked up below become its
        // descendants and findViewById can reach them.
        return inflate(context, layoutRes, this) as DeliToolbar?
    }

    private fun initElements(context: Context) {
        inflate(type, context)

        titleView = findViewById(ru.belnolor.deli_ui_kit.R.id.Q0)
        subtitleView = findViewById(ru.belnolor.deli_ui_kit.R.id.N0)
        leftImageView = findViewById(ru.belnolor.deli_ui_kit.R.id.M0)
        rightImageView = findViewById(ru.belnolor.deli_ui_kit.R.id.P0)
        rightTextView = findViewById(ru.belnolor.deli_ui_kit.R.id.toolbar_right_text)
        rootLayout = findViewById(ru.belnolor.deli_ui_kit.R.id.O0)
    }

    /**
     * Style and padding follow type and subtitle: FULL_SCREEN with a subtitle takes style a and
     * dimen n, FULL_SCREEN without one takes style f and dimen i, and BOTTOM_SHEET always takes
     * style f and dimen j.
     */
    private fun updateTitleStyleAndPadding() {
        val headerStyleRes = if (type == FULL_SCREEN && data?.subtitle != null) {
            R.style.a
        } else {
            R.style.f
        }
        titleView.setTextAppearanceCompat(headerStyleRes)

        val verticalPadding = with(context.resources) {
            if (type == FULL_SCREEN && data?.subtitle != null) {
                R.dimen.n
            } else if (type == FULL_SCREEN) {
                R.dimen.i
            } else {
                R.dimen.j
            }
        }

        val padding = context.resources.getDimensionPixelSize(verticalPadding)
        with(rootLayout) {
            // Top and bottom get the same padding, and the current left padding is reused on the
            // right so the horizontal insets stay symmetric.
            setPadding(paddingLeft, padding, paddingLeft, padding)
        }
    }

    private fun updateLeftImage() {
        val uiConfig = this.uiConfig ?: return

        // A custom icon wins over back mode and returns early, so no click listener is attached
        // here and callers attach one through setOnLeftImageActionClickListener.
        val leftIcon = uiConfig.actionLeftIcon
        if (leftIcon != null && leftIcon != leftIconResId) {
            leftImageView.setImageResource(leftIcon)
            leftImageView.setVisible(true)
            return
        }

        // Back mode installs its own listener and replaces any set earlier, so a caller's left
        // listener must be set after setUiConfig.
        if (uiConfig.isActionBackEnabled) {
            leftImageView.setImageResource(defaultActionBackIconResId)
            leftImageView.setVisible(true)
            setOnLeftImageActionClickListener { goBack() }
        } else {
            leftImageView.setVisible(false)
        }
    }

    /**
     * It acts only when the context is an Activity; otherwise the click does nothing.
     */
    private fun DeliToolbar.goBack() {
        (context as? Activity)?.onBackPressed()
    }

    private fun updateRightAction() {
        val uiConfig = this.uiConfig ?: return

        // At most one of the two right views is visible, and if the chosen type's icon or text is
        // null, both are hidden.
        when (uiConfig.rightActionType) {
            DeliToolbarRightActionType.IMAGE -> {
                uiConfig.actionRightIcon?.let {
                    rightImageView.setImageResource(it)
                    rightImageView.setVisible(true)
                } ?: rightImageView.setVisible(false)

                rightTextView.setVisible(false)
            }
            DeliToolbarRightActionType.TEXT -> {
                uiConfig.actionRightText?.let {
                    rightTextView.text = it
                    rightTextView.setVisible(true)
                } ?: rightTextView.setVisible(false)

                rightImageView.setVisible(false)
            }
            DeliToolbarRightActionType.NONE -> {
                rightImageView.setVisible(false)
                rightTextView.setVisible(false)
            }
        }
    }

    private fun updateGravity() {
        val uiConfig = this.uiConfig ?: return

        val alignLeft = uiConfig.isTitleAlignLeft
        // For example, left alignment gives BOTTOM|LEFT and the other case gives
        // BOTTOM|CENTER_HORIZONTAL, applied to the title and subtitle alike.
        val gravity = Gravity.BOTTOM or if (alignLeft) Gravity.LEFT else Gravity.CENTER_HORIZONTAL
        titleView.gravity = gravity
        subtitleView.gravity = gravity

        rootLayout.updateConstraints {
            W(
                ru.belnolor.deli_ui_kit.R.id.O0,
                ConstraintSet.START,
                if (alignLeft) 0 else resources.getDimensionPixelSize(R.dimen.l)
            )
            // L0's start is attached to O0's start when the title is left aligned or the toolbar
            // is FULL_SCREEN, and otherwise to the root layout's start, with no margin.
            connect(
                ru.belnolor.deli_ui_kit.R.id.L0,
                ConstraintSet.START,
                if (alignLeft || type == FULL_SCREEN) ru.belnolor.deli_ui_kit.R.id.O0 else rootLayout.id,
                ConstraintSet.START,
                0
            )
        }
    }

    /**
     * Equality here is data-class equality, so passing an equal copy does nothing.
     */
    fun setData(data: DeliToolbarData) {
        if (this.data == data) {
            return
        }
        this.data = data

        // This runs after data is stored because it reads the new subtitle, so a null subtitle
        // picks the no-subtitle style and padding as well as hiding the subtitle view.
        updateTitleStyleAndPadding()
        this.data?.let { toolbarData ->
            titleView.text = toolbarData.title
            toolbarData.subtitle?.let { subtitleText ->
                subtitleView.text = subtitleText
                subtitleView.setVisible(true)
            } ?: subtitleView.setVisible(false)
        }
    }

    /**
     * Each of these setters replaces the view's previous click listener.
     */
    fun setOnLeftImageActionClickListener(listener: () -> Unit) {
        leftImageView.setOnClickListener { listener() }
    }

    fun setOnRightImageActionClickListener(listener: () -> Unit) {
        rightImageView.setOnClickListener { listener() }
    }

    fun setOnRightTextActionClickListener(listener: () -> Unit) {
        rightTextView.setOnClickListener { listener() }
    }

    /**
     * Title style and padding are left alone here, since they depend only on data and type.
     */
    fun setUiConfig(uiConfig: DeliToolbarUiConfig) {
        if (this.uiConfig == uiConfig) {
            return
        }

        this.uiConfig = uiConfig
        uiConfig ?: return

        // Each color falls back to a lazy default when the config leaves it null, and text and
        // tint colors are loaded as ColorStateList so selector resources also work.
        setBackgroundColor(ContextCompat.getColor(context, uiConfig.bgColor ?: defaultBgColorResId))

        titleView.setTextColor(
            ContextCompat.getColorStateList(
                context,
                uiConfig.titleTextColor ?: defaultTitleTextColor
            )
        )
        subtitleView.setTextColor(
            ContextCompat.getColorStateList(
                context,
                uiConfig.subtitleTextColor ?: defaultSubtitleTextColor
            )
        )

        leftImageView.imageTintList = ContextCompat.getColorStateList(
            context,
            uiConfig.actionLeftImageColor ?: defaultActionImageColorResId
        )
        rightImageView.imageTintList = ContextCompat.getColorStateList(
            context,
            uiConfig.actionRightImageColor ?: defaultActionImageColorResId
        )
        rightTextView.setTextColor(
            ContextCompat.getColorStateList(
                context,
                uiConfig.actionRightTextColor ?: defaultRightTextColor
            )
        )

        // A null actionImageBg leaves the existing image backgrounds unchanged.
        uiConfig.actionImageBg?.let {
            if (it != actionImageBgResId) {
                val bg = ContextCompat.getDrawable(context, it)
                leftImageView.background = bg
                rightImageView.background = bg
            }
        }

        // These run last, after the colors are set, and each one reads the stored uiConfig.
        updateLeftImage()
        updateRightAction()
        updateGravity()
    }
}
