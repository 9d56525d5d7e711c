// Stand-in for the Firebase Realtime Database's DatabaseError (see FirebaseDatabase.java); the
// in-memory database never cancels a read, so nothing here makes one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
