/*
 * Binds the generic Router to SearchCarPath as its route type.
 */
package ru.belnolor.search_car.navigation

import ru.belnolor.core.navigation.Router

interface SearchCarRouter : Router<SearchCarPath>
