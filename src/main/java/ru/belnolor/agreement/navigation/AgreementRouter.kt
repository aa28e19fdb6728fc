/*
 * Router restricted to AgreementPath destinations of the agreement flow.
 */
package ru.belnolor.agreement.navigation

import ru.belnolor.core.navigation.Router

interface AgreementRouter : Router<AgreementPath>
