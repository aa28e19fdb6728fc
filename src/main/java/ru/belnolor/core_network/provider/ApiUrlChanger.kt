/*
 * Exposes the BFF and API base URLs as reassignable string properties.
 */
package ru.belnolor.core_network.provider

interface ApiUrlChanger {

    var bffUrl: String

    var apiUrl: String
}
