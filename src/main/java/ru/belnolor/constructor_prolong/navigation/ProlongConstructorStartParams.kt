/*
 * Start params for the prolong constructor, carrying just a title.
 */
package ru.belnolor.constructor_prolong.navigation

import ru.belnolor.constructor.navigation.params.ConstructorStartParams

class ProlongConstructorStartParams(
    override val title: String
) : ConstructorStartParams(title)
