package ru.belnolor.info.presentation.base.router

import ru.belnolor.core.navigation.Router

/**
 * Интерфейс навигации модуля.
 */
interface InfoRouter : Router<InfoPath>
