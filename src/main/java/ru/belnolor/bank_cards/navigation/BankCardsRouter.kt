/*
 * Router specialised to BankCardsPath values for the bank cards flow.
 */
package ru.belnolor.bank_cards.navigation

import ru.belnolor.core.navigation.Router

interface BankCardsRouter : Router<BankCardsPath>
