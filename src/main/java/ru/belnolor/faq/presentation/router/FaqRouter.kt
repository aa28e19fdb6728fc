/*
 * Router narrowed to FaqPath; FaqRouterImpl implements it and Koin binds it by this type.
 */
package ru.belnolor.faq.presentation.router

import ru.belnolor.core.navigation.Router

interface FaqRouter : Router<FaqPath>
