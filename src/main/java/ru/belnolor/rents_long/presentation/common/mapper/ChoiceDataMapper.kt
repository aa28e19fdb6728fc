package ru.belnolor.rents_long.presentation.common.mapper

interface ChoiceDataMapper<T> {

    /**
     * Selected keys may contain nulls; the result type is left to each implementation.
     */
    fun mapSelectedKeys(selectedKeys: List<T?>): Any?
}
