// Stand-in for the Firebase Realtime Database's DatabaseException (see FirebaseDatabase.java):
// what the client throws for a path that the service refuses.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
