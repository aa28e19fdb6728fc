package ru.belnolor.util.android.data

/**
 * Closed set of dialog peek modes: three singleton modes, plus Exact, which holds a size that only
 * it can set.
 */
sealed class DialogPeekType {
    object Default : DialogPeekType()
    object Max : DialogPeekType()
    object Wrap : DialogPeekType()
    class Exact protected constructor() : DialogPeekType() {
        var size: Int = 0
            private set
    }
}
