/*
 * Lists pharmacies for a chosen medicine. It reads `queryString` and `medicineId` from the
 * launching intent, fetches pharmacies through the Retrofit API, and shows them in a
 * `RecyclerView` through `PharmaciesAdapter`. The steps in `onCreate` must run in order:
 * `queryString` must be set before the fetch, and the fetch must return before `setupViews` builds
 * the adapter. Each fetch blocks the calling thread through `runBlocking` until a response or an
 * exception arrives. Tapping "view all" fetches again with the all-pharmacies flag and installs a
 * new adapter.
 */
package com.dravibex.testato.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbezo.mvvmnewsapp.adapters.PharmaciesAdapter
import com.dorbezo.mvvmnewsapp.api.RetrofitInstance
import com.dorbezo.mvvmnewsapp.util.Constants
import com.dravibex.testato.R
import com.dravibex.testato.schemas.models.PharmacyModel
import kotlinx.coroutines.runBlocking

class PharmaciesActivity : AppCompatActivity() {

    private val TAG = "PharmaciesActivity"

    lateinit var queryString: String
    lateinit var medicineId: String
    var availablePharmacies: List<PharmacyModel>? = ArrayList()
    /**
     * Copied once when the activity is constructed, so later changes to `Constants` are not seen
     * here; either value may be null.
     */
    var userLatitude: Double? = Constants.Values.USER_LATITUDE
    var userLongitude: Double? = Constants.Values.USER_LONGITUDE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        setContentView(R.layout.activity_pharmacies)

        getIntentData()
        makeNetworkCalls()
        setupViews()

    }

    private fun makeNetworkCalls() {
        availablePharmacies = callAvailablePharmaciesApi(queryString, false)

    }

    private fun setupViews() {
        setup_tvViewAll()
        setup_rvPharmacies(availablePharmacies)
    }

    private fun setup_tvViewAll() {
        findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            availablePharmacies = callAvailablePharmaciesApi(queryString, true)
            // A new adapter is built on each tap instead of updating the existing one's data.
            findViewById<RecyclerView>(R.id.rvPharmacies).adapter = availablePharmacies?.let { list ->
                PharmaciesAdapter(list, medicineId)
            }
            findViewById<RecyclerView>(R.id.rvPharmacies).adapter!!.notifyDataSetChanged()
        }
    }

    private fun setup_rvPharmacies(availablePharmacies: List<PharmacyModel>?) {
        findViewById<TextView>(R.id.tvMedicineSearchText).text = queryString

        findViewById<RecyclerView>(R.id.rvPharmacies).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPharmacies).adapter = availablePharmacies?.let { list ->
            PharmaciesAdapter(list, medicineId)
        }
    }


    private fun getIntentData() {
        // Both extras are required; a missing extras bundle or key throws through `!!`.
        queryString = intent.extras!!.getString("queryString")!!
        medicineId = intent.extras!!.getString("medicineId")!!
    }

    /**
     * Returns an empty list when the call throws or the body or its data is null, and returns null
     * only when `data.pharmacies` itself is null.
     */
    private fun callAvailablePharmaciesApi(query: String, viewAllAvailablePharmacies: Boolean): List<PharmacyModel>? {
        var pharmacies: List<PharmacyModel>? = ArrayList()

        runBlocking {
            try {
                // With the view-all flag set, the stored coordinates are sent even when null,
                // together with true. Otherwise, latitude 12.5 and longitude null falls to the
                // last branch and sends nulls with true.
                val response = if (viewAllAvailablePharmacies) {
                    RetrofitInstance.api.availablePharmacies(query, userLatitude, userLongitude, true)
                } else {
                    if (userLatitude != null && userLongitude != null) {
                        RetrofitInstance.api.availablePharmacies(query, userLatitude,
                            userLongitude, false)
                    } else {
                        // Without a known location, ask for all pharmacies
                        RetrofitInstance.api.availablePharmacies(query, null,
                            null, true)
                    }
                }

                val body = response.body()
                if (body != null && body.data != null) {
                    pharmacies = body.data.pharmacies
                }

            } catch (e: Exception) {
                // The failure is printed and swallowed, so callers receive the empty default list.
                e.printStackTrace()
            }
        }

        return pharmacies
    }
}
