package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging (play-services-gcm, not served): the scope name a token is
 * asked for.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
