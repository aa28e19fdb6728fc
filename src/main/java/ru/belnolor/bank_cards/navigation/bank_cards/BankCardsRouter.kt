/*
 * Router fixed to BankCardsPath; accept(path) is the single navigation entry.
 */
package ru.belnolor.bank_cards.navigation.bank_cards

import ru.belnolor.core.navigation.Router

interface BankCardsRouter : Router<BankCardsPath>
