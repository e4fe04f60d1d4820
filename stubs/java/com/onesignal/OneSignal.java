// Stand-in for the OneSignal push service (not served here): a device that allows notifications,
// subscribed under one random id made once per process.
package com.onesignal;

import java.util.UUID;

public class OneSignal {
    private static final String USER_ID = UUID.randomUUID().toString();

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSPermissionState(true), new OSSubscriptionState(USER_ID));
    }
}
