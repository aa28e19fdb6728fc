package ru.belnolor.rents_long.presentation.common.mapper

interface ChoiceDataMapper<out T> {

    /**
     * Selected keys come back as the list's keys (which may contain nulls); each implementation
     * turns them into its own result type.
     */
    fun mapSelectedKeys(selectedKeys: List<Any?>): T
}
