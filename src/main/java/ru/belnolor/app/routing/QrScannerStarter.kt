/*
 * Exposes the vaccine-certificate route to the QR scanner as an app-level type.
 */
package ru.belnolor.app.routing

import ru.belnolor.vaccine_cert.navigation.starter.QrScannerFromVaccineCertStarter

interface QrScannerStarter : QrScannerFromVaccineCertStarter
