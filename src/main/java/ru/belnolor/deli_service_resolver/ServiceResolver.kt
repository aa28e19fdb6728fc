/*
 * Single-method contract for detecting the device's service platform; because it is a fun
 * interface, it can be given as a lambda.
 */
package ru.belnolor.deli_service_resolver

fun interface ServiceResolver {
    fun resolve(): Service
}
