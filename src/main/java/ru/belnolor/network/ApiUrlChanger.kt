/*
 * Declares a mutable base URL property that network code can read and replace.
 */
package ru.belnolor.network

interface ApiUrlChanger {
    var baseUrl: String
}
