package ru.belnolor.drawer.ui

/*
события: сворачивание, разворачивание
возможно открыть / закрыть через код
*/
interface DrawerOwner {

    /**
     * Implemented by the host activity; the drawer fragment reaches it only through a cast, so a
     * host without it ignores these calls.
     */
    fun setOpened(isOpened: Boolean)

    fun isOpened(): Boolean

    fun setOnOpenedChangedListener(listener: (isOpened: Boolean) -> Unit)

    fun setLocked(isLocked: Boolean)

    fun setStatusBarColor(color: Int)

    fun setLoading(isLoading: Boolean)
}
