/*
 * Router contract for the KYC flow, specialised to KycPath targets.
 */
package ru.belnolor.kyc.navigation

import ru.belnolor.core.navigation.Router

interface KycRouter : Router<KycPath>
