/*
 * Empty class marked deprecated with a blank message and no members.
 */
package ru.belnolor.kyc.data.interactor

@Deprecated("")
class OldLivenessInteractor
