/*
 * Router contract through which the tariff constructor accepts navigation paths.
 */
package ru.belnolor.constructor_tariff.navigation

import ru.belnolor.core.navigation.Router

interface TariffConstructorRouter : Router<TariffConstructorPath>
