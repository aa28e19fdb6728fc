/*
 * Specializes the core Router to take RentsHistoryPath as this feature's destination type.
 */
package ru.belnolor.rents_history.navigation

import ru.belnolor.core.navigation.Router

internal interface RentsHistoryRouter : Router<RentsHistoryPath>
