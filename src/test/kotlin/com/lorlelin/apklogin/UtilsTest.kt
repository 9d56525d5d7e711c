package com.lorlelin.apklogin

import android.os.Looper
import android.provider.Settings
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lorlelin.apklogin.utils.countUsers
import com.lorlelin.apklogin.utils.getDeviceId as androidDeviceId
import com.lorlelin.apklogin.utils.loadDataStringFromSharedPreferences
import com.lorlelin.apklogin.utils.logToFirebase
import com.lorlelin.apklogin.utils.saveDataToSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun valueAt(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.getValue(Any::class.java)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    @Test
    fun logToFirebaseWritesTheMessageUnderTheDateAndARandomNumber() {
        logToFirebase("hello")
        val (key, message) = (valueAt("logcat") as Map<*, *>).entries.single()
        assertEquals("hello", message)
        assertTrue(key.toString(), key.toString().matches(Regex("""\w{3} \w{3} \d{2} \d{2}:\d{2}:\d{2} \S+ \d{4} \d+""")))
    }

    @Test
    fun countUsersAddsOneToTheCountFromNothing() {
        countUsers()
        countUsers()
        assertEquals(2L, valueAt("com-wedepro-goblin123/Count Users"))
    }

    @Test
    fun preferencesKeepStringsAndTheDeviceIdIsAndroidId() {
        saveDataToSharedPreferences(app, "accountProName", "Akun Verif China")
        assertEquals("Akun Verif China", loadDataStringFromSharedPreferences(app, "accountProName"))
        assertEquals("", loadDataStringFromSharedPreferences(app, "missing", null))

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        assertEquals("a1b2c3d4", app.androidDeviceId())
    }
}
