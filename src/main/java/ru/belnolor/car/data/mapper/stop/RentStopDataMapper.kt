/*
 * Declares RentStopDataMapper as a class without members or a body.
 */
package ru.belnolor.car.data.mapper.stop

class RentStopDataMapper
