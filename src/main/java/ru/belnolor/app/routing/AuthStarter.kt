/*
 * Joins the splash and merge-account authorization contracts so that one implementation serves
 * both.
 */
package ru.belnolor.app.routing

import ru.belnolor.account_merge.navigation.starter.AuthFromMergeAccountStarter
import ru.belnolor.splash.navigation.starter.AuthFromSplashStarter

interface AuthStarter : AuthFromSplashStarter, AuthFromMergeAccountStarter
