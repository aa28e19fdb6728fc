/*
 * Declares the router type that accepts CarBookPath values, implemented by CarBookRouterImpl.
 */
package ru.belnolor.car.navigation.book

import ru.belnolor.core.navigation.Router

interface CarBookRouter: Router<CarBookPath>
