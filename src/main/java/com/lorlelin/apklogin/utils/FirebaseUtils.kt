/*
 * Writes to the Firebase Realtime Database. logToFirebase stores each message as a new child of
 * "logcat", and countUsers reads a counter once and writes it back plus one.
 */
package com.lorlelin.apklogin.utils

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.Date

fun logToFirebase(message : String) {
    val now = Date().toString()
    // random suffix keeps entries with the same timestamp apart
    val unique = (Math.random() * Long.MAX_VALUE).toLong()
    val ref = FirebaseDatabase.getInstance().reference.child("logcat")
    // The key joins the date text and the random number with a space, so each call adds a child
    // rather than overwriting one.
    ref.child("$now $unique").setValue(message)
}

fun countUsers() {
    // Realtime Database keys cannot contain '.', so the dots become dashes.
    val ref = FirebaseDatabase.getInstance().reference.child("com.wedepro.goblin123".replace(".","-")).child("Count Users")
    ref.addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A missing or non-Long value counts as 0, so the first call writes 1.
            val count = snapshot.getValue(Long::class.java)?:0L
            ref.setValue(count+1)
        }
        override fun onCancelled(error: DatabaseError) {
            Log.i("CHECK","onCancelled : ${error.message}")
        }
    })
}
