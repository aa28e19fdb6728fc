/*
 * Suspending operations to set the B2B flag and to load a request form for an inn.
 */
package ru.belnolor.b2b.domain.repo

public interface B2bRepo {

    public suspend fun setUserType(isB2b: Boolean)

    public suspend fun loadRequestForm(inn: String): Any?
}
