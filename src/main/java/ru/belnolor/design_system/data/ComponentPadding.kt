/*
 * Holds per-side padding as nullable integers and turns each side into a Compose Dp through
 * pxToDp, with a null side read as zero. The companion's preset properties build their value once,
 * on first read, through the matching create function, and return that same instance afterwards.
 * The create functions themselves return a new instance on every call.
 */
package ru.belnolor.design_system.data

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.pxToDp

data class ComponentPadding(
    val start: Int? = null,
    val top: Int? = null,
    val end: Int? = null,
    val bottom: Int? = null,
) {

    /**
     * Passes the one value to all four positions, so no side is left null.
     */
    constructor(all: Int) : this(all, all, all, all)

    companion object {
        val horizontalPadding: ComponentPadding by lazy {
            createHorizontalPadding()
        }

        val allPadding: ComponentPadding by lazy {
            createAllPadding()
        }

        val zeroPadding: ComponentPadding by lazy {
            createZeroPadding()
        }

        fun createHorizontalPadding() = ComponentPadding(
            start = Dimens.dimen20,
            end = Dimens.dimen20,
        )

        fun createAllPadding() = ComponentPadding(
            all = Dimens.dimen20,
        )

        // Only start and end are set, and top and bottom stay null. The Dp getters read null as
        // 0.dp, so every side still comes out as zero.
        fun createZeroPadding() = ComponentPadding(
            start = 0,
            end = 0,
        )
    }
}

inline val ComponentPadding.startDp: Dp
    get() {
        val integer = start
        // A null side gives 0.dp, and any other value is converted by pxToDp before it becomes Dp.
        // The other three getters follow the same pattern.
        return if (integer != null) {
            integer.pxToDp().dp
        } else {
            0.dp
        }
    }

inline val ComponentPadding.topDp: Dp
    get() {
        val integer = top
        return if (integer != null) {
            integer.pxToDp().dp
        } else {
            0.dp
        }
    }

inline val ComponentPadding.endDp: Dp
    get() {
        val integer = end
        return if (integer != null) {
            integer.pxToDp().dp
        } else {
            0.dp
        }
    }

inline val ComponentPadding.bottomDp: Dp
    get() {
        val integer = bottom
        return if (integer != null) {
            integer.pxToDp().dp
        } else {
            0.dp
        }
    }
