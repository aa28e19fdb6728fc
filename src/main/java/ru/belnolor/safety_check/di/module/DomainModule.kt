/*
 * Koin module class with component scanning and a function that builds RootBeer from a Context.
 */
package ru.belnolor.safety_check.di.module

import android.content.Context
import com.scottyab.rootbeer.RootBeer
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class DomainModule {

    fun createRootBeer(context: Context): RootBeer = RootBeer(context)
}
