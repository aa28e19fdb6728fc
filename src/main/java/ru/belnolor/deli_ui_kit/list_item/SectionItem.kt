package ru.belnolor.deli_ui_kit.list_item

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewSectionItemBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.withStyledAttributes

/**
 * Базовый класс для элементов списка с различными секциями.
 *
 * SectionItem обеспечивает стилизацию и позиционирование элементов в секциях (Top, Middle, Bottom, Sole) с
 * автоматической обработкой закругленных углов, цветов фона и обводки.
 *
 * Конфигурация секции может быть задана через XML атрибуты или программно через [setSection].
 *
 * @property contentLayoutId ID layout ресурса для содержимого элемента
 * @property defStyleRes    ID стиля по умолчанию (если не указан в XML)
 */
public abstract class SectionItem(
    context: Context,
    attrs: AttributeSet? = null,
    public val contentLayoutId: Int,
    private val defStyleRes: Int = R.style.k,
) : ConstraintLayout(context, attrs) {

    private var topCornerRadius: Float = 0f
    private var bottomCornerRadius: Float = 0f

    private var defaultUiConfig: SectionItemUiConfig? = null
    private var customUiConfig: SectionItemUiConfig? = null
    private var section: ListItemSection? = null

    // The base layout is inflated before the binding below is made, so the edit-mode binding
    // finds its views.
    init {
        inflateLayout(R.layout.k)
    }

    /**
     * In edit mode the binding is made eagerly so the layout preview resolves views at once;
     * otherwise it binds on first access.
     */
    private val viewBindingProperty: ViewBindingProperty<SectionItem, ViewSectionItemBinding> =
        if (isInEditMode) {
            val viewBinding = ViewSectionItemBinding.bind(this)
            EagerViewBindingProperty(viewBinding)
        } else {
            LazyViewBindingProperty { ViewSectionItemBinding.bind(it) }
        }
    private val viewBinding by viewBindingProperty

    private val strokeWidth by lazy { computeStrokeWidth() }

    private val corner20 by lazy { computeCorner20() }
    private val corner0 by lazy { computeCorner0() }

    private val badgePadding by lazy { computeBadgePadding() }

    private val contentBounds = RectF()
    private val clipPath = Path()

    private val colorWhite by lazy { createWhiteColor() }
    private val colorBlack by lazy { createBlackColor() }

    /**
     * Order matters: the content is inflated into the container of the base layout inflated above,
     * and attributes are applied last because they call setSection, which touches the binding and
     * background.
     */
    init {
        LayoutInflater.from(context).inflate(contentLayoutId, viewBinding.container, true)
        withStyledAttributes(attrs, R.styleable.ListItem, 0, defStyleRes) { array -> applyAttributes(array) }
    }

    /**
     * Rebuilds the clip from the current bounds and radii; it must run after both a size change
     * and a section change, or drawing keeps stale corners.
     */
    private fun updateClipPath() {
        clipPath.reset()
        val t = topCornerRadius
        val b = bottomCornerRadius
        // The eight values are x/y radius pairs clockwise from top-left, so the first four round
        // the top corners and the last four the bottom ones.
        clipPath.addRoundRect(contentBounds, floatArrayOf(t, t, t, t, b, b, b, b), Path.Direction.CW)
        clipPath.close()
    }

    /**
     * Вызывается при изменении цвета обводки.
     *
     * Переопределите для применения цвета к содержимому.
     *
     * @param color [ColorStateList] цвета обводки или null
     */
    public open fun onOuterStrokeColorChanged(color: ColorStateList?) = Unit

    /**
     * Вызывается при изменении цвета обводки.
     *
     * Переопределите для применения цвета к содержимому.
     *
     * @param color [ColorStateList] цвета обводки или null
     */
    public open fun onInnerStrokeColorChanged(color: ColorStateList?) = Unit

    /**
     * Вызывается при изменении цвета фона секции.
     *
     * Переопределите для применения цвета к содержимому.
     *
     * @param color [ColorStateList] цвета фона или null
     */
    public open fun onBackgroundColorChanged(color: ColorStateList?) = Unit

    /**
     * Переносит маргины контейнера в отступы самого элемента.
     */
    public fun moveMarginsToPadding() {
        // This cast throws if the container's params are not margin params.
        val params = viewBinding.container.layoutParams as ViewGroup.MarginLayoutParams
        // Runs only when horizontal margins are set, undoing setExternalBadgesView: the badge
        // frame is emptied and the margins go back to padding.
        if (params.leftMargin != 0 || params.rightMargin != 0) {
            viewBinding.frame.removeAllViews()
            setPadding(
                params.leftMargin,
                params.topMargin - badgePadding,
                params.rightMargin,
                params.bottomMargin,
            )
            viewBinding.container.layoutParams?.let { it as? ViewGroup.MarginLayoutParams }?.setMargins(0, 0, 0, 0)
        }
    }

    /**
     * Устанавливает цвета секции.
     *
     * @param sectionBackgroundColor   [ColorStateList] цвета фона или null для значения по умолчанию
     * @param sectionOuterStrokeColor  [ColorStateList] цвета обводки или null для значения по умолчанию
     * @param sectionInnerStrokeColor  [ColorStateList] цвета обводки или переданного [sectionOuterStrokeColor] при null
     */
    public fun setSectionColors(
        sectionBackgroundColor: ColorStateList?,
        sectionOuterStrokeColor: ColorStateList?,
        sectionInnerStrokeColor: ColorStateList? = sectionOuterStrokeColor,
    ) {
        // Only the ripple color is kept from the XML config; the three passed colors replace it
        // even when null, and nulls then fall back in setSection.
        val previousConfig = defaultUiConfig
        customUiConfig = SectionItemUiConfig(
            sectionBackgroundColor = sectionBackgroundColor,
            sectionOuterStrokeColor = sectionOuterStrokeColor,
            sectionInnerStrokeColor = sectionInnerStrokeColor,
            rippleColor = previousConfig?.rippleColor,
        )
        // Before the first setSection nothing is reapplied; the colors take effect on that later
        // call.
        section?.let { setSection(it) }
    }

    /**
     * Children and the view's own drawing are both clipped, so the background and the content
     * share the rounded shape.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun draw(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    public fun getRoot(): ConstraintLayout = viewBinding.container

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }

    /**
     * Устанавливает внешнюю область для бейджей.
     *
     * Ничего не делает, если у элемента нет горизонтальных отступов.
     *
     * @param badgesView [View] с бейджами для отображения
     */
    public fun setExternalBadgesView(badgesView: View) {
        // Returns early without horizontal padding, so the badges view is not added in that case.
        val paddingLeft = viewBinding.root.paddingLeft
        val paddingRight = viewBinding.root.paddingRight
        if (paddingRight == 0 && paddingLeft == 0) return

        viewBinding.frame.addView(badgesView)
        // Horizontal padding becomes container margins and the top margin grows by badgePadding,
        // leaving room for the badges above the content.
        viewBinding.container.layoutParams?.let { it as? ViewGroup.MarginLayoutParams }?.setMargins(
            paddingLeft,
            paddingTop + badgePadding,
            paddingRight,
            paddingBottom,
        )
        setPadding(0, paddingTop, 0, paddingBottom)
    }

    override fun setMinHeight(value: Int) {
        super.setMinHeight(value)
        // Mirrored to the container so the background drawn there is at least as tall as the item.
        viewBinding.container.minHeight = minHeight
    }

    /**
     * Устанавливает секцию элемента с соответствующей стилизацией.
     *
     * Определяет форму углов, цвета фона и обводки на основе типа секции.
     *
     * @param section [ListItemSection] секция для установки (None/Top/Middle/Bottom/Sole)
     */
    public fun setSection(section: ListItemSection) {
        this.section = section

        // Each color resolves custom, then XML, then a fixed default; the inner stroke defaults to
        // the resolved outer stroke.
        val backgroundColor: ColorStateList = customUiConfig?.sectionBackgroundColor
            ?: defaultUiConfig?.sectionBackgroundColor
            ?: colorWhite
        val outerStrokeColor: ColorStateList = customUiConfig?.sectionOuterStrokeColor
            ?: defaultUiConfig?.sectionOuterStrokeColor
            ?: colorBlack
        val innerStrokeColor: ColorStateList = customUiConfig?.sectionInnerStrokeColor
            ?: defaultUiConfig?.sectionInnerStrokeColor
            ?: outerStrokeColor
        val rippleColor: ColorStateList = defaultUiConfig?.rippleColor ?: colorWhite

        val topRadius: Float
        val bottomRadius: Float
        // Top and Bottom round only their outer edge, so stacked items form one rounded block;
        // Sole rounds both and Middle and None neither.
        when (section) {
            is ListItemSection.None,
            is ListItemSection.Middle -> {
                topRadius = corner0; bottomRadius = corner0
            }

            is ListItemSection.Sole -> {
                topRadius = corner20; bottomRadius = corner20
            }

            is ListItemSection.Top -> {
                topRadius = corner20; bottomRadius = corner0
            }

            is ListItemSection.Bottom -> {
                topRadius = corner0; bottomRadius = corner20
            }
        }
        topCornerRadius = topRadius
        bottomCornerRadius = bottomRadius
        updateClipPath()

        // A zero background id leaves the current background untouched.
        val backgroundId = section.backgroundId
        if (backgroundId != 0) {
            val background = ResourcesCompat.getDrawable(context.resources, backgroundId, null)
            if (background != null) {
                // Layers are recolored only when the drawable is a LayerDrawable and each layer id
                // is present with the expected type; missing layers are skipped.
                val layeredBackground = (background as? LayerDrawable)
                if (layeredBackground != null) {
                    (layeredBackground.findDrawableByLayerId(R.id.h) as? GradientDrawable)
                        ?.apply {
                            setColor(backgroundColor)
                            setStroke(strokeWidth, outerStrokeColor)
                        }
                    (layeredBackground.findDrawableByLayerId(R.id.l) as? GradientDrawable)
                        ?.setColor(innerStrokeColor)
                    (layeredBackground.findDrawableByLayerId(R.id.j) as? GradientDrawable)
                        ?.setColor(backgroundColor)
                    (layeredBackground.findDrawableByLayerId(R.id.k) as? GradientDrawable)
                        ?.apply {
                            setColor(backgroundColor)
                            setStroke(strokeWidth, outerStrokeColor)
                        }
                    (layeredBackground.findDrawableByLayerId(R.id.i) as? RippleDrawable)
                        ?.let { ripple ->
                            ripple.setColor(rippleColor)
                            (ripple.findDrawableByLayerId(android.R.id.mask) as? GradientDrawable)
                                ?.setColor(rippleColor)
                        }
                }

                // None draws the background on the item itself, others on the inner container, so
                // the container's side padding insets the content rather than the background.
                if (section is ListItemSection.None) {
                    setBackground(background)
                    viewBinding.container.background = null
                } else {
                    setBackground(null)
                    viewBinding.container.background = background
                }
            }
        }

        // Callbacks fire on every setSection, even when the colors are unchanged.
        onOuterStrokeColorChanged(outerStrokeColor)
        onInnerStrokeColorChanged(innerStrokeColor)
        onBackgroundColorChanged(backgroundColor)
        setSidePadding(section.sidePadding)
    }

    /**
     * Устанавливает одинаковый горизонтальный padding для левой и правой сторон.
     *
     * @param padding значение padding в пикселях
     */
    public fun setSidePadding(padding: Int) {
        // Applies to the container, keeping the item's own vertical padding values.
        viewBinding.container.setPadding(padding, paddingTop, padding, paddingBottom)
    }

    private companion object {

        fun SectionItem.computeStrokeWidth(): Int =
            dimenPx(R.dimen.b)

        fun SectionItem.applyAttributes(array: TypedArray) {
            defaultUiConfig = SectionItemUiConfig(
                sectionBackgroundColor = array
                    .getColorStateList(R.styleable.ListItem_listItemSectionBackgroundColor),
                sectionOuterStrokeColor = array
                    .getColorStateList(R.styleable.ListItem_listItemSectionOuterStrokeColor),
                sectionInnerStrokeColor = array
                    .getColorStateList(R.styleable.ListItem_listItemSectionInnerStrokeColor),
                rippleColor = array
                    .getColorStateList(R.styleable.ListItem_listItemRippleColor),
            )

            // Side padding defaults to a shared resource dimension for sectioned types, while None
            // uses its own attribute defaulting to 0.
            val sidePadding = array.getDimensionPixelSize(
                R.styleable.ListItem_listItemSidePadding,
                dimenPx(ru.belnolor.deli_resources.R.dimen.k)
            )
            // Values 1–4 map to sections; 0 and any unknown value fall back to None.
            val section = when (array.getInt(R.styleable.ListItem_listItemSection, 0)) {
                1 -> ListItemSection.Top(sidePadding)
                2 -> ListItemSection.Middle(sidePadding)
                3 -> ListItemSection.Bottom(sidePadding)
                4 -> ListItemSection.Sole(sidePadding)
                else -> ListItemSection.None(
                    array.getDimensionPixelSize(R.styleable.ListItem_listItemNonePadding, 0)
                )
            }
            setSection(section)
        }

        fun SectionItem.computeBadgePadding(): Int =
            dimenPx(ru.belnolor.deli_resources.R.dimen.n)

        fun createBlackColor(): ColorStateList {
            return ColorStateList.valueOf(Color.BLACK)
        }

        fun createWhiteColor(): ColorStateList {
            return ColorStateList.valueOf(Color.WHITE)
        }

        fun computeCorner0(): Float {
            return 0f
        }

        fun computeCorner20(): Float {
            return Corner.buttonRadius.toFloat()
        }
    }
}
