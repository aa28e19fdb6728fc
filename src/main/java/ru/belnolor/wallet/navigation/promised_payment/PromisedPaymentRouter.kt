/*
 * The router type for the promised payment flow, limited to PromisedPaymentPath targets.
 */
package ru.belnolor.wallet.navigation.promised_payment

import ru.belnolor.core.navigation.Router

interface PromisedPaymentRouter: Router<PromisedPaymentPath>
