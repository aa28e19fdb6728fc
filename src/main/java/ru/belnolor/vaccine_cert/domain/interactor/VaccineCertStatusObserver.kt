/*
 * Declares an empty interface with no members for status observers.
 */
package ru.belnolor.vaccine_cert.domain.interactor

interface VaccineCertStatusObserver
