/*
 * Interface that declares no members, so it has nothing to call.
 */
package ru.belnolor.cars.domain.interactor

interface CarsMapLocationClickPublisher
