/*
 * Router specialised to accept PromoCodePath destinations.
 */
package ru.belnolor.promocode.presentation.router

import ru.belnolor.core.navigation.Router

interface PromocodeRouter : Router<PromoCodePath>
