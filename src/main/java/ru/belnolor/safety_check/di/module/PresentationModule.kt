/*
 * Empty Koin module class that only enables component scanning.
 */
package ru.belnolor.safety_check.di.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class PresentationModule
