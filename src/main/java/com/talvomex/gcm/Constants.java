/*
 * String constants for the push-messaging client: a sender id, a registration action name, two
 * field keys and a log tag.
 */
package com.talvomex.gcm;

public abstract class Constants {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public final static String ACTION_ON_REGISTERED = "com.talvomex.gcm_client.ON_REGISTERED";
    public final static String FIELD_REGISTRATION_ID = "registration_id";
    public final static String FIELD_MESSAGE = "msg";
    public static final String TAG = "quackquackgcm";
}
