/*
 * Input kinds an EditTextField can take; COMMON is the field's default.
 */
package ru.belnolor.registration.data.form

enum class EdtInputType {

    COMMON,
    NUMERIC,
    EMAIL,
    DATE,
    PHONE
}
