/*
 * Write side for the unpaid rides and unpaid payments counts, passed as strings rather than
 * numbers.
 */
package ru.belnolor.rents_history.domain.interactor.unpaid

public interface RentsUnpaidDataPublisher {

    public fun publishUnpaidPayments(count: String)

    public fun publishUnpaidRides(count: String)
}
