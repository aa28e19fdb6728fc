/*
 * Marker interface with no members; implementations add nothing callers can invoke.
 */
package ru.belnolor.b2b.domain.interactor

@Deprecated("")
public interface SendRegisterToB2bRequestInteractor
