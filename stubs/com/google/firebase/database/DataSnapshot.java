// Stand-in for the Firebase Realtime Database's DataSnapshot (see FirebaseDatabase.java):
// the value at a path when it was read, null where nothing was stored.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value instanceof Number && (valueType == Long.class || valueType == long.class)) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        return (T) value;
    }
}
