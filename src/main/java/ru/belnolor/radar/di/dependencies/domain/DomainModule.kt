/*
 * Annotation-only Koin module with no scan; its generated module is included above.
 */
package ru.belnolor.radar.di.dependencies.domain

import org.koin.core.annotation.Module

@Module
class DomainModule
