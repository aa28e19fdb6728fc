/*
 * Promo item that holds only the shared PromoItemDto fields; it is used for the type "default".
 */
package ru.belnolor.wallet.data.dto

class PromoDefaultItemDto : PromoItemDto() {
    companion object
}
