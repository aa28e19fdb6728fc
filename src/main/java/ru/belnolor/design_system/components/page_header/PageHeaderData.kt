package ru.belnolor.design_system.components.page_header

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

/**
 * Данные, управляющие поведением и внешним видом [PageHeader].
 * [title] - модель данных для заголовка
 * [leftButton] - модель данных для левой кнопки в шапке экрана
 * [RightButton] - модель данных для правой кнопки в шапке экрана
 * [Background] - модель данных для фона шапки экрана
 * [RightButtonOld] - модель данных для правой кнопки [RightButtonOld.icon] в шапке экрана
 * [isDividerEnabled] - нужно ли отображать горизонтальный разделитель под шапкой экрана
 */
public data class PageHeaderData(
    val title: Title? = null,
    val leftButton: LeftButton? = LeftButton(),

    val rightButton: RightButton? = null,
    val rightButtonOld: RightButtonOld? = null,

    val background: Background = Background(),
    val isDividerEnabled: Boolean = true,
) {

    /**
     * Данные по заголовку
     * [default] - текст заголовка в общем случае
     * [expandedTitle] - текст заголовка в развернутом состоянии, если не задан - дефолтный
     * [collapsingTitle] - текст заголовка в сворачивающемся состоянии, если не задан - дефолтный
     */
    public data class Title(
        val default: ComponentText? = null,
        private val expandedTitle: ComponentText? = default,
        private val collapsingTitle: ComponentText? = default,
    ) {

        /**
         * A null expandedTitle falls back to default, so passing null explicitly still shows the
         * default text rather than nothing.
         */
        fun expandedTitle(): ComponentText? = expandedTitle ?: default

        /**
         * Same fallback as expandedTitle: an explicit null collapsingTitle yields default, never
         * an empty collapsing title.
         */
        fun collapsingTitle(): ComponentText? = collapsingTitle ?: default
    }

    /**
     * Данные по кнопке из дизайн системы
     * [default] - кнопка в общем случае, если [expanded] или [collapsed] не указаны, будет использована эта
     * [expanded] - кнопка в развернутом состоянии, если не задана - дефолтная
     * [collapsed] - кнопка в сворачивающемся состоянии, если не задана - дефолтная
     */
    public data class RightButton(
        val default: ButtonUiData? = null,
        val expanded: ButtonUiData? = default,
        val collapsed: ButtonUiData? = default,
    )

    /**
     * Данные по левой кнопке
     * [icon] - иконка [Chip32]
     * [style] - стиль [Chip32]
     */
    public data class LeftButton(
        val icon: ComponentIcon.Image = ComponentIcon.Image.Drawable(R.drawable.p),
        val style: Chip32Style = Chip32Style.defaultStyle(),
    )

    /**
     * Unlike LeftButton, icon here defaults to null, so a RightButtonOld built with defaults
     * carries only a style and loading flag.
     */
    public data class RightButtonOld(
        val icon: ComponentIcon.Image? = null,
        val style: Chip32Style = Chip32Style.defaultStyle(),
        val isLoading: Boolean = false,
    )

    /**
     * Данные фона шапки
     * [color] - цвет фона
     * [image] - объект изображения для фона шапки
     * [imageTransformations] - список трансформаций для изображения
     * [imageHeightMode] - стратегия вычисления высоты для изображения в шапке
     */
    public data class Background(
        val color: Int = -1,
        val image: ComponentIcon.Image? = null,
        val imageTransformations: List<ImageTransformation>? = null,
        val imageHeightMode: ComponentHeightMode = ComponentHeightMode.Exact(Dimens.dimen186),
    )
}
