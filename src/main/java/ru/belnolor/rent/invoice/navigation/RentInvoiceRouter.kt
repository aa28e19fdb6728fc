/*
 * Router contract for the invoice screen, typed to RentInvoicePath destinations.
 */
package ru.belnolor.rent.invoice.navigation

import ru.belnolor.core.navigation.Router

interface RentInvoiceRouter : Router<RentInvoicePath>
