/*
 * Gathers the vaccine-certificate route into the input field under one app-level type.
 */
package ru.belnolor.app.routing

import ru.belnolor.vaccine_cert.navigation.starter.InputFieldFromVaccineCertStarter

interface InputFieldStarter : InputFieldFromVaccineCertStarter
