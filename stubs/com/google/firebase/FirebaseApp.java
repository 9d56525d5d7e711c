// Stand-in for Firebase's FirebaseApp, which is not served here: the default app of the
// process, which the database stand-in keeps its data under.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp();
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }
}
