package ru.belnolor.authorization.navigation

import ru.belnolor.core.navigation.Router

/**
 * Навигация для экранов авторизации
 */
interface AuthorizationRouter : Router<AuthPath>
