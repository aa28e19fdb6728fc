/*
 * A contract for supplying a non-null store name string.
 */
package ru.belnolor.common.domain.interactor

interface StoreNameProvider {
    fun getStoreName(): String
}
