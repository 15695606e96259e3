/*
 * Acts as the launch screen: when device location services are on, it asks the fused location
 * provider for the last known location, copies latitude and longitude into the shared
 * `Constants.Values` fields, then after `SPLASH_TIME_OUT` opens `SearchActivity` and finishes
 * itself. When services are off, it only shows a snackbar and stays on this screen. If neither
 * fine nor coarse permission is held, `fetchUserLocation` requests both.
 * `onRequestPermissionsResult` then calls `fetchUserLocation` again once either is granted.
 * `PharmaciesActivity` reads the stored coordinates when it is constructed.
 */
package com.dravibex.testato.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.dorbezo.mvvmnewsapp.util.Constants
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.dravibex.testato.R

class MainActivity : AppCompatActivity() {

    private val TAG = "MainActivity"

    /**
     * Matched in `onRequestPermissionsResult`; results carrying any other code are passed only to
     * the superclass.
     */
    private val REQUEST_LOCATION_PERMISSION_CODE = 101
    /**
     * Reassigned with a fresh client on every `fetchUserLocation` call, including the retry after
     * a permission grant.
     */
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (isLocationEnabled(applicationContext)) {
            fetchUserLocation()
        } else {
            val parentLayout: View = findViewById(android.R.id.content)
            Snackbar.make(
                parentLayout,
                "Turn on location services to use application",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Reports only whether location is switched on for the device; it says nothing about whether
     * this app holds location permission.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Silences lint's permission check because `lastLocation` is read before the permission check
     * further down.
     */
    @SuppressLint("MissingPermission")
    fun fetchUserLocation() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // The request is issued before the permission check below, and the success listener is
        // attached whichever branch that check takes.
        val task: Task<Location> = fusedLocationProviderClient.lastLocation

        // A request is made only when both permissions are missing; holding either one, such as
        // coarse only, skips it.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ), REQUEST_LOCATION_PERMISSION_CODE
            )
        }

        // A null location, meaning no cached fix, skips storing coordinates but still navigates,
        // so the `Constants` fields keep their earlier values.
        task.addOnSuccessListener {
            if (it != null) {
                Log.d(TAG, "fetchUserLocation: " + it.latitude + ", " + it.longitude)
                // Global state shared across screens; `PharmaciesActivity` copies these values
                // into its own fields.
                Constants.Values.USER_LATITUDE = it.latitude
                Constants.Values.USER_LONGITUDE = it.longitude
            }

            // Move on to the search screen after a short delay
            Handler().postDelayed({
                val i = Intent(this@MainActivity, SearchActivity::class.java)
                startActivity(i)
                // Removes this screen from the back stack, so pressing back on the search screen
                // does not return here.
                finish()
            }, Constants.Values.SPLASH_TIME_OUT)
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            // Either grant is enough: the user may allow only approximate (coarse) location.
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                // A fetch is retried when fine or coarse location is held.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // With a permission now held, this second pass skips the request branch and
                    // reaches the location listener.
                    fetchUserLocation()
                }
            } else {
                // Shown when no grant is present, which includes an empty result array when the
                // permission dialog is interrupted.
                val parentLayout: View = findViewById(android.R.id.content)
                Snackbar.make(
                    parentLayout,
                    "Provide location permissions to use application",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }
}
