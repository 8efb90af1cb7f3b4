/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging). The real
 * client works only through Google Play services, which no package registry serves, so this
 * stand-in keeps the two calls the app makes: getInstance() and subscribeToTopic(String), whose
 * Task simply completes successfully.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
