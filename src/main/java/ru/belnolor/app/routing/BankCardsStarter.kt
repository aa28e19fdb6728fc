/*
 * Groups the bank-cards starter contracts of six features: profile, registration, packages, debt,
 * radar and deeplinks. A single implementation decides how each of these entry points opens the
 * bank cards screens.
 */
package ru.belnolor.app.routing

import ru.belnolor.debt.navigation.starter.BankCardsFromDebtStarter
import ru.belnolor.deeplink.navigation.starter.BankCardsFromDeeplinkStarter
import ru.belnolor.packages.navigation.starter.BankCardsFromPackagesStarter
import ru.belnolor.radar.navigation.starter.BankCardsFromRadarStarter
import ru.belnolor.registration.navigation.starter.BankCardsFromRegistrationStarter
import ru.belnolor.settings.navigation.starter.BankCardsFromProfileStarter

interface BankCardsStarter : BankCardsFromProfileStarter, BankCardsFromRegistrationStarter,
    BankCardsFromPackagesStarter, BankCardsFromDebtStarter, BankCardsFromRadarStarter, BankCardsFromDeeplinkStarter
