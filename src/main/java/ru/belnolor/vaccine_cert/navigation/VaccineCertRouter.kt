/*
 * Narrows the generic core Router to accept only VaccineCertPath destinations.
 */
package ru.belnolor.vaccine_cert.navigation

import ru.belnolor.core.navigation.Router

interface VaccineCertRouter : Router<VaccineCertPath>
