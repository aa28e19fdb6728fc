/*
 * A final subclass of RegistrationIntentService that adds nothing to the registration it inherits.
 */
package com.obmerex.gcm;

public final class RegistrationIntentService_
    extends RegistrationIntentService
{

}
