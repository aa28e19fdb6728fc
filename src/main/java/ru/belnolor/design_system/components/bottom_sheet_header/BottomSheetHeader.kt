/*
 * Renders a collapsing bottom-sheet header on top of AppBarLayout: setData fills title, subtitle,
 * icon, illustration, close chip, backgrounds and divider mode, and setExtraView puts a caller
 * view under the title. When the header is attached inside a CoordinatorLayout, it installs
 * BottomSheetHeaderBehavior and an offset listener. Both send the scroll offset to setOffset,
 * which shifts the parts of the content and recomputes the divider alpha. The fields divider,
 * headerPadding and sheetBehavior are written by setData and setSheetBehavior. They are read
 * later, when offsets change and when the content height is measured.
 */
package ru.belnolor.design_system.components.bottom_sheet_header

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.bottom_sheet_header.behavior.BottomSheetHeaderBehavior
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderDivider
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIcon
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.databinding.ComponentBottomSheetHeaderBinding
import ru.belnolor.design_system.databinding.ComponentBottomSheetHeaderContentBinding
import ru.belnolor.design_system.extensions.bindAnimation
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setSize
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import com.google.android.material.appbar.AppBarLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.sheet.SheetBehavior
import ru.belnolor.util.android.utils.sheet.SheetHeader

// The views of the content layout under the names this header reads; the binding names them by type.
private val ComponentBottomSheetHeaderContentBinding.imageArea get() = frameLayout2
private val ComponentBottomSheetHeaderContentBinding.contentContainer get() = frameLayout
private val ComponentBottomSheetHeaderContentBinding.contentBox get() = constraintLayout
private val ComponentBottomSheetHeaderContentBinding.content get() = constraintLayout2
private val ComponentBottomSheetHeaderContentBinding.btnRightChip get() = chip32
private val ComponentBottomSheetHeaderContentBinding.contentDivider get() = divider
private val ComponentBottomSheetHeaderContentBinding.tvTitle get() = textView
private val ComponentBottomSheetHeaderContentBinding.tvTitleStub get() = view
private val ComponentBottomSheetHeaderContentBinding.tvSubtitle get() = textView2
private val ComponentBottomSheetHeaderContentBinding.tvSubtitleStub get() = view2
private val ComponentBottomSheetHeaderContentBinding.ivIcon get() = imageView
private val ComponentBottomSheetHeaderContentBinding.ivIconStub get() = imageView2
private val ComponentBottomSheetHeaderContentBinding.ivImage get() = imageView3
private val ComponentBottomSheetHeaderContentBinding.ivImageStub get() = imageView4
private val ComponentBottomSheetHeaderContentBinding.roundOutLine get() = imageView5
private val ComponentBottomSheetHeaderContentBinding.ivAnimation get() = lottieAnimationView

/**
 * Acts as the SheetHeader of a sheet; setSheetBehavior should be called before scrolling so the
 * behavior can reach the sheet.
 */
class BottomSheetHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs), SheetHeader {

    /**
     * Stays null until setSheetBehavior; the header behavior reads it through a provider at call
     * time, not at creation.
     */
    private var sheetBehavior: SheetBehavior? = null
    /**
     * Called from the chip click handler set on attach; while null, a click does nothing.
     */
    private var rightChipClickListener: (() -> Unit)? = null
    /**
     * Null is treated like the hidden case: updateDividerAlpha falls to its last branch and gives
     * alpha 0.
     */
    private var divider: BottomSheetHeaderDivider? = null
    /**
     * Added to the content box height to form the minimum height of the collapsing toolbar;
     * setData replaces it with data.minimalAdditionHeight.
     */
    private var headerPadding: Int = Dimens.dimen20

    init {
        inflate(R.layout.component_bottom_sheet_header)
        initImageLoader()
        initAnimationLoader()

        // The AppBarLayout itself draws no color, outline or shadow; the visible backgrounds are
        // the ones setData puts on contentBox and content.
        setBackgroundColor(Color.TRANSPARENT)
        outlineProvider = null
        elevation = 0f
    }

    // Вью
    private val viewBinding by viewBinding(ComponentBottomSheetHeaderBinding::bind)
    /**
     * Read through viewBinding on each access rather than cached.
     */
    private val contentBinding get() = viewBinding.contentBinding

    /**
     * Kept from going negative; before layout it is 0, so setOffset then shifts the title by the
     * full offset.
     */
    private val imagesAreaHeight: Int
        get() = max(contentBinding.imageArea.height, 0)

    /**
     * Created on first use; its providers are lambdas, so they return the current sheetBehavior
     * and image height each time they are called.
     */
    private val headerBehavior: BottomSheetHeaderBehavior by lazy {
        BottomSheetHeaderBehavior(
            headerProvider = { this },
            firstStepHeightProvider = { imagesAreaHeight },
            sheetBehaviorProvider = { sheetBehavior },
            offsetListener = { setOffset(it) }
        )
    }

    // Обработка отступов
    private val offsetChangeListener: AppBarLayout.OnOffsetChangedListener by lazy {
        // Feeds the same setOffset as the behavior's offsetListener, so both paths move the
        // content the same way.
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> setOffset(verticalOffset) }
    }

    // ---------------------------------------------------------------------------------------------
    // Функции интерфейса SheetHeader
    // ---------------------------------------------------------------------------------------------

    override fun getView(): View = this

    // Контейнер для дополнительного контента
    fun getExtraViewContainer(): View = contentBinding.contentContainer

    /**
     * The header counts as at the top only when the behavior's offset is exactly 0.
     */
    override fun isAtTop(): Boolean = headerBehavior.getTopAndBottomOffset() == 0

    override fun setSheetBehavior(behavior: SheetBehavior) {
        sheetBehavior = behavior
    }

    override fun resetScroll() {
        headerBehavior.snapToNearestStep()
    }

    override fun setFullHeight(isFullHeight: Boolean) {
        with(viewBinding.collapsingToolbar) {
            val params = layoutParams as AppBarLayout.LayoutParams
            // Full-height mode sets scroll flags so the collapsing toolbar can scroll; 0 clears
            // all flags and keeps it in place.
            params.setScrollFlags(if (isFullHeight) 3 else 0)
            // Reassigning layoutParams makes the changed flags take effect.
            layoutParams = params
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Переопределенные функции View
    // ---------------------------------------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(contentBinding) {
            // Re-registers on each attach so the minimum height follows the content box as it is
            // measured.
            observeContentHeight()
            btnRightChip.setOnClickListener { rightChipClickListener?.invoke() }
            applyBackgrounds()
        }
        // The behavior and listener are installed only under a CoordinatorLayout; in any other
        // parent, setOffset runs only from setData's divider update path and never from scrolling.
        if (parent is CoordinatorLayout) {
            val params = layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = headerBehavior
            layoutParams = params
            addOnOffsetChangedListener(offsetChangeListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes the attach step so the detached header leaves no behavior or listener on the old
        // layout params.
        if (parent is CoordinatorLayout) {
            val params = layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = null
            layoutParams = params
            removeOnOffsetChangedListener(offsetChangeListener)
        }
    }

    // На какую часть прокручен хедер
    private fun setOffset(offset: Int) {
        // The AppBarLayout offset is zero or negative while scrolled, so abs gives the scrolled
        // distance.
        val progress = abs(offset).toFloat()
        with(contentBinding) {
            // Example: image area 200, offset -250. The chip is translated by 250, which holds it
            // in place. The title, extra container and box are translated by 50, so they scroll
            // away with the images for the first 200 and then stay put.
            val imageProgress = if (progress < imagesAreaHeight) 0f else progress - imagesAreaHeight
            btnRightChip.translationY = progress
            tvTitle.translationY = imageProgress
            contentContainer.translationY = imageProgress
            contentBox.translationY = imageProgress
        }
        // Divider alpha depends on the same offset, so it is refreshed on every move.
        updateDividerAlpha()
    }

    // --------------------------------------------------------------------------------------------
    // Публичные функции интерфейса
    // --------------------------------------------------------------------------------------------

    fun setData(data: BottomSheetHeaderData) {
        with(contentBinding) {
            // Each slot has three states. Value shows the real view, Stub shows the placeholder,
            // and null hides both.
            data.title.let { value ->
                when (value) {
                    is BottomSheetHeaderText.Value -> {
                        tvTitle.bindText(value.text)
                        tvTitle.setVisible(true)
                        tvTitleStub.setVisible(false)
                    }
                    is BottomSheetHeaderText.Stub -> {
                        tvTitle.setVisible(false)
                        tvTitleStub.setVisible(true)
                    }
                    null -> {
                        tvTitle.setVisible(false)
                        tvTitleStub.setVisible(false)
                    }
                }
            }
            data.subtitle.let { value ->
                when (value) {
                    is BottomSheetHeaderText.Value -> {
                        tvSubtitle.bindText(value.text)
                        tvSubtitleStub.setVisible(false)
                    }
                    is BottomSheetHeaderText.Stub -> {
                        tvSubtitle.setVisible(false)
                        tvSubtitleStub.setVisible(true)
                    }
                    null -> {
                        tvSubtitle.setVisible(false)
                        tvSubtitleStub.setVisible(false)
                    }
                }
            }
            data.icon.let { value ->
                when (value) {
                    is BottomSheetHeaderIcon.Value -> {
                        ivIcon.bindIcon(value.icon)
                        ivIconStub.setVisible(false)
                    }
                    is BottomSheetHeaderIcon.Stub -> {
                        ivIcon.setVisible(false)
                        ivIconStub.setVisible(true)
                    }
                    null -> {
                        ivIcon.setVisible(false)
                        ivIconStub.setVisible(false)
                    }
                }
            }
            // An illustration is either an image or an animation. The size goes to the view that
            // shows it, and the other view and the stub are hidden. The round outline appears only
            // when the icon has content.
            data.illustration.let { value ->
                when (value) {
                    is BottomSheetHeaderIllustration.Value -> {
                        val icon = value.icon
                        when (icon) {
                            is ComponentIcon.Image -> {
                                ivImage.setSize(value.size)
                                ivImage.bindIcon(icon)

                                ivImageStub.setVisible(false)
                                ivAnimation.setVisible(false)
                                roundOutLine.setVisible(icon.hasContent())
                            }
                            is ComponentIcon.Animation -> {
                                ivAnimation.setSize(value.size)
                                ivAnimation.bindAnimation(icon)

                                ivImageStub.setVisible(false)
                                ivImage.setVisible(false)
                                roundOutLine.setVisible(icon.hasContent())
                            }
                        }
                    }
                    is BottomSheetHeaderIllustration.Stub -> {
                        roundOutLine.setVisible(false)
                        ivImage.setVisible(false)
                        ivAnimation.setVisible(false)

                        // The placeholder takes the same size an illustration would have, so the
                        // layout keeps its height while it is loading.
                        ivImageStub.setSize(value.size)
                        ivImageStub.setVisible(true)
                    }
                    null -> {
                        ivImage.setVisible(false)
                        ivAnimation.setVisible(false)
                        ivImageStub.setVisible(false)
                        roundOutLine.setVisible(false)
                    }
                }
            }

            // Фон и правый чип
            contentBox.background = buildDrawableForView(data.style.params)
            content.background = buildDrawableForView(data.style.params)
            // The chip is shown only when chipClose is given; its data is bound only in that case
            // too.
            btnRightChip.setVisible(data.chipClose != null)
            data.chipClose?.let { btnRightChip.setData(it) }

            // Разделитель
            this@BottomSheetHeader.divider = data.divider
            updateDividerAlpha()

            // Минимальная высота
            headerPadding = data.minimalAdditionHeight
            observeContentHeight()
        }
    }

    /**
     * Replaces any earlier extra view. This container is translated together with the title in
     * setOffset.
     */
    fun setExtraView(view: View) {
        contentBinding.contentContainer.apply {
            removeAllViews()
            addView(view)
        }
    }

    // Обработчик нажатия на правую иконку
    fun setRightChipClickListener(listener: () -> Unit) {
        this.rightChipClickListener = listener
    }

    // ---------------------------------------------------------------------------------------------
    // Приватные функции
    // ---------------------------------------------------------------------------------------------

    // Разделитель проявляется по мере прокрутки за пределы области изображений
    private fun updateDividerAlpha() {
        // Visible is always opaque. VisibleWhenCollapsed fades in as the scroll passes the image
        // area. Any other value or null gives 0.
        contentBinding.contentDivider.alpha = if (divider is BottomSheetHeaderDivider.Visible) {
            1f
        } else if (divider is BottomSheetHeaderDivider.VisibleWhenCollapsed) {
            // Reads the behavior's current offset rather than the value passed to setOffset.
            val offset = abs(headerBehavior.getTopAndBottomOffset())
            when {
                offset <= imagesAreaHeight -> 0f
                offset >= getTotalScrollRange() -> 1f
                else -> {
                    // Reached only when the offset lies strictly between the image height and the
                    // scroll range, so the divisor is positive. Example: image 200, range 400,
                    // offset 300 gives |(200-300)/(400-200)| = 0.5.
                    abs((imagesAreaHeight - offset).toFloat() / (getTotalScrollRange() - imagesAreaHeight))
                }
            }
        } else {
            0f
        }
    }

    private fun ComponentBottomSheetHeaderContentBinding.observeContentHeight() {
        // Example: a content box 120 high with padding 20 gives a toolbar minimum of 140, so
        // collapsing never hides the box.
        contentBox.doOnHeightMeasured { viewBinding.collapsingToolbar.minimumHeight = it + headerPadding }
    }

    private fun ComponentBottomSheetHeaderContentBinding.applyBackgrounds() {
        // Each stub uses the stub color with only its top corners rounded, each by its own radius;
        // the bottom corners stay square.
        tvTitleStub.background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.stub_background,
                corners = DrawableCorners(top = Dimens.dimen12.toFloat(), bottom = 0f)
            )
        )
        tvSubtitleStub.background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.stub_background,
                corners = DrawableCorners(top = Dimens.dimen8.toFloat(), bottom = 0f)
            )
        )
        ivIconStub.background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.stub_background,
                corners = DrawableCorners(top = Dimens.dimen20.toFloat(), bottom = 0f)
            )
        )
        ivImageStub.background = buildDrawableForView(
            DrawableParams(
                defaultValue = R.color.stub_background,
                corners = DrawableCorners(top = Dimens.dimen20.toFloat(), bottom = 0f)
            )
        )
        // Lets links inside the subtitle text respond to taps.
        tvSubtitle.movementMethod = LinkMovementMethod.getInstance()
    }
}
