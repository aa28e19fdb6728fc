package ru.belnolor.core.adapter

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Интерфейс данных для табов
 */
interface TabUiData : UiData
