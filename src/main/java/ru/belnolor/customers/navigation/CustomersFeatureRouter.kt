/*
 * Launches the customers feature with the given start parameters.
 */
package ru.belnolor.customers.navigation

interface CustomersFeatureRouter {

    fun start(params: CustomersStartParams)
}
