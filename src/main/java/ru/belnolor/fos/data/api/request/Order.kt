/*
 * Sort order; Gson serializes it by name, as Asc or Desc.
 */
package ru.belnolor.fos.data.api.request

enum class Order {
    Asc, Desc
}
