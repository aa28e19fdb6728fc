/*
 * Declares an empty class with no members, constructors or behaviour.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

class ApplicantDataSources
