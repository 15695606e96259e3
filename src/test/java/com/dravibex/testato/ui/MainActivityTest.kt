/*
 * Launches MainActivity with LocationManager shadow settings and granted permissions chosen per
 * test, then advances the main looper clock. Each test checks what lands in Constants.Values, what
 * the screen shows and whether SearchActivity starts. The location reaches the activity through
 * the FusedLocationProviderClient stub, which reads the last known GPS fix set here, so a grant
 * must also be recorded in the shadow app.
 */
package com.dravibex.testato.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.dorbezo.mvvmnewsapp.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launch screen reads the location, then moves on to search, or says why it can't. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun forgetLocation() {
        // The coordinates are static, so this reset keeps an earlier test's location from leaking
        // into the null checks.
        Constants.Values.USER_LATITUDE = null
        Constants.Values.USER_LONGITUDE = null
    }

    /**
     * With no granted names, nothing is granted, which makes the activity ask for permissions.
     */
    private fun launch(locationEnabled: Boolean, vararg granted: String): MainActivity {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(locationEnabled)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 18.52
            longitude = 73.85
        })
        shadowOf(app).grantPermissions(*granted)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Reading pops the queued intent and gives null when nothing was started.
     */
    private fun nextScreen(activity: MainActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun storesTheLocationAndOpensSearchAfterTheDelay() {
        val activity = launch(true, ACCESS_COARSE_LOCATION)
        // Stopping 100 ms short of SPLASH_TIME_OUT shows the location is stored before the delay
        // ends and that search has not opened yet. The next 100 ms reach the timeout exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.Values.SPLASH_TIME_OUT - 100))
        assertEquals(18.52, Constants.Values.USER_LATITUDE!!, 0.0)
        assertEquals(73.85, Constants.Values.USER_LONGITUDE!!, 0.0)
        assertNull(nextScreen(activity))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(SearchActivity::class.java.name, nextScreen(activity))
        // MainActivity finishes itself once search is started, so back does not return to it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locationServicesOffShowsTheMessageAndStays() {
        val activity = launch(false, ACCESS_FINE_LOCATION)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(shownTexts(activity.window.decorView).contains("Turn on location services to use application"))
        assertNull(Constants.Values.USER_LATITUDE)
        assertNull(nextScreen(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutPermissionAsksForBothThenFollowsTheAnswer() {
        val activity = launch(true)
        // Robolectric records the request but never answers it, so the test calls
        // onRequestPermissionsResult by hand.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(shownTexts(activity.window.decorView).contains("Provide location permissions to use application"))
        assertNull(nextScreen(activity))

        // The shadow grant is needed as well as the result array, because the location stub checks
        // checkSelfPermission, not the answer passed in.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(18.52, Constants.Values.USER_LATITUDE!!, 0.0)
        assertEquals(SearchActivity::class.java.name, nextScreen(activity))
    }
}
