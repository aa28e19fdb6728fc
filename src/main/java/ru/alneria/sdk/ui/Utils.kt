package ru.alneria.sdk.ui

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Конвертация из dp в пиксели.
 */
internal fun dp(context: Context, value: Int): Int =
    (context.resources.displayMetrics.density * value).toInt()

/**
 * Проходит по дочерним View.
 *
 * @param action метод, который будет выполнен к каждому View, который можно привести к [T].
 * */
internal inline fun <reified T : View> ViewGroup.forEachChild(action: (T) -> Unit) {
    // Children that are not of type T are skipped without error.
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        if (child is T) action(child)
    }
}

/**
 * Строит [ViewGroup.MarginLayoutParams] из заданных параметров.
 *
 * @param width ширина.
 * @param height высота.
 * @param leftMargin отступ слева.
 * @param topMargin отступ сверху.
 * @param rightMargin отступ справа.
 * @param bottomMargin отступ снизу.
 *
 * @return [ViewGroup.MarginLayoutParams].
 * */
internal fun layoutParams(
    context: Context,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, // в дпи!!
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, // в дпи!!
    leftMargin: Int = 0,
    topMargin: Int = 0,
    rightMargin: Int = 0,
    bottomMargin: Int = 0,
): ViewGroup.MarginLayoutParams {
    // Negative values such as MATCH_PARENT and WRAP_CONTENT are passed through as they are; only
    // non-negative sizes are converted from dp.
    val widthValue: Int =
        if (width >= 0) dp(context, width) else width
    val heightValue: Int =
        if (height >= 0) dp(context, height) else height

    return ViewGroup.MarginLayoutParams(widthValue, heightValue).apply {
        // Margins are also given in dp and converted here.
        setMargins(
            dp(context, leftMargin),
            dp(context, topMargin),
            dp(context, rightMargin),
            dp(context, bottomMargin)
        )
    }
}

/**
 * Устанавливает значения отступов [View.layoutParams] и запрашивает обновление через [View.requestLayout].
 *
 * @param left отступ слева.
 * @param top отступ сверху.
 * @param right отступ справа.
 * @param bottom отступ снизу.
 * */
internal fun View.setMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        // Null arguments leave that margin unchanged. The cast throws if layoutParams is not
        // MarginLayoutParams.
        if (left != null) {
            it.leftMargin = left
        }
        if (top != null) {
            it.topMargin = top
        }
        if (right != null) {
            it.rightMargin = right
        }
        if (bottom != null) {
            it.bottomMargin = bottom
        }
        requestLayout()
    }
}

/**
 * Универсальная конвертация [scaledPixels] в px с учётом всех версий ОС.
 *
 * @param scaledPixels размер в sp.
 *
 * @return размер в px.
 * */
@Suppress("DEPRECATION")
internal fun sp(context: Context, scaledPixels: Int): Float {
    return when {
        // Starting with API 34 the non-linear font scaling is applied through applyDimension;
        // older versions multiply by scaledDensity.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            scaledPixels.toFloat(),
            context.resources.displayMetrics
        )

        else -> scaledPixels * context.resources.displayMetrics.scaledDensity
    }
}
