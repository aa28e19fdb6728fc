/*
 * Router typed to confirmation paths; ConfirmationRouterImpl handles each one.
 */
package ru.belnolor.confirmation.navigation

import ru.belnolor.core.navigation.Router

interface ConfirmationRouter : Router<ConfirmationPath>
