/*
 * Drives SearchActivity, PharmaciesActivity and DetailsActivity under Robolectric with real HTTP
 * calls to the local Backend server. Each test opens a screen from a hand-built or captured
 * intent, lets the main looper run, reads the texts of the laid-out RecyclerView rows or views,
 * and taps to capture the next intent. The coordinates in Constants.Values are global, so each
 * test sets them before opening PharmaciesActivity. Backend.url must be touched before any
 * activity opens.
 */
package com.dravibex.testato.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbezo.mvvmnewsapp.util.Constants
import com.dravibex.testato.R
import com.dravibex.testato.stubs.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search-to-maps journey through the activities as their intents join them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class JourneyTest {

    @Before
    fun startBackend() {
        // Backend.url is lazy, so only the first read in the JVM starts the server and sets the
        // testato.baseUrl system property; later reads return the cached URL.
        Backend.url
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so the
     * views exist and first loads have been requested when it returns.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T = Robolectric.buildActivity(type, intent).setup().get()

    private fun rows(activity: Activity, list: Int): List<View> {
        // Runs the tasks posted to the main looper so adapter results reach the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(list)
        // childCount counts only attached rows, so rows laid out below the w360dp-h800dp screen
        // would be left out.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun tapAndFollow(activity: Activity, view: View): Intent {
        view.performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // can be read once.
        return shadowOf(activity).nextStartedActivity
    }

    private fun pharmacies(latitude: Double?, longitude: Double?): PharmaciesActivity {
        // These fields are global and outlive the test, and null stands for no known location.
        Constants.Values.USER_LATITUDE = latitude
        Constants.Values.USER_LONGITUDE = longitude
        // These are the extras that SearchActivity puts on its intent, as the search test checks.
        val intent = Intent().putExtra("queryString", "Paracetamol 500mg Tablet").putExtra("medicineId", "m1")
        return open(intent, PharmaciesActivity::class.java)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the details screen and waits until its lookup has answered and it is filled in. */
    private fun details(intent: Intent): DetailsActivity {
        val details = open(intent, DetailsActivity::class.java)
        // Polls for up to 5 s, idling the looper every 10 ms, because the answer arrives on
        // another thread. On timeout it returns the screen as it is, so the assertions fail
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 5000
        while (text(details, R.id.tvPharmacyName).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return details
    }

    @Test
    fun searchListsMatchesFromThreeLettersOrOnSubmitAndOpensThePharmaciesOfATappedRow() {
        val search = open(Intent(), SearchActivity::class.java)
        val box = search.findViewById<SearchView>(R.id.svSearchMedicine)
        box.setQuery("pa", false)
        // With two letters, no adapter has been set on the results list yet.
        assertNull(search.findViewById<RecyclerView>(R.id.rvSearchResults).adapter)

        // Four letters are enough, and the Backend matches by case-insensitive substring, so
        // "PARA" finds both paracetamol items.
        box.setQuery("PARA", false)
        val found = rows(search, R.id.rvSearchResults)
        assertEquals(listOf("Paracetamol 500mg Tablet", "Paracetamol Syrup"), found.flatMap { shownTexts(it) })

        // The second row is the syrup, so its intent must carry m2.
        val next = tapAndFollow(search, found[1])
        assertEquals(PharmaciesActivity::class.java.name, next.component!!.className)
        assertEquals("Paracetamol Syrup", next.getStringExtra("queryString"))
        assertEquals("m2", next.getStringExtra("medicineId"))

        // Submitting lists results even below three letters, and "xi" matches inside
        // "Amoxicillin".
        box.setQuery("xi", true)
        assertEquals(listOf("Amoxicillin 250mg Capsule"), rows(search, R.id.rvSearchResults).flatMap { shownTexts(it) })
    }

    @Test
    fun pharmaciesAreTheNearOnesWithADistanceOrAllWithoutALocation() {
        // From 18.52,73.85 to Green Cross at 18.5362,73.84, dLat is 0.0162° ≈ 1.80 km and dLng is
        // 0.01° ≈ 1.05 km. That gives about 2.09 km, so the row shows "~2 KM". Highway Drug Store,
        // at about 119 km, is past the Backend's 10 km cutoff.
        val near = pharmacies(18.52, 73.85)
        assertEquals("Paracetamol 500mg Tablet", text(near, R.id.tvMedicineSearchText))
        assertEquals(
            listOf(
                listOf("City Care Pharmacy", "12 Station Road", "~0 KM"),
                listOf("Green Cross Chemist", "4 Lake View Lane", "~2 KM"),
                listOf("Lifeline Medicals", "88 Hill Top Road", "~6 KM")
            ),
            rows(near, R.id.rvPharmacies).map { shownTexts(it) }
        )

        // Without coordinates, no distance filter applies and the pharmacies come in data order.
        val anywhere = pharmacies(null, null)
        assertEquals(
            listOf("City Care Pharmacy", "Green Cross Chemist", "Lifeline Medicals", "Highway Drug Store"),
            rows(anywhere, R.id.rvPharmacies).map { shownTexts(it)[0] }
        )
    }

    @Test
    fun viewAllListsEveryPharmacyThatStocksIt() {
        val near = pharmacies(18.52, 73.85)
        // After View all, the 119 km store is listed too, and the list is still sorted nearest
        // first.
        near.findViewById<TextView>(R.id.tvViewAll).performClick()
        val shown = rows(near, R.id.rvPharmacies).map { shownTexts(it) }
        assertEquals(
            listOf("City Care Pharmacy", "Green Cross Chemist", "Lifeline Medicals", "Highway Drug Store"),
            shown.map { it[0] }
        )
        assertEquals("~119 KM", shown[3][2])
    }

    @Test
    fun detailsShowThePharmacyAndTheMedicineAndNavigateOpensMaps() {
        val near = pharmacies(18.52, 73.85)
        val intent = tapAndFollow(near, rows(near, R.id.rvPharmacies)[1])
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        val details = details(intent)
        // The details screen writes the distance as "~ 2 KM", with a space, unlike the list row's
        // "~2 KM".
        assertEquals(
            listOf(
                "Green Cross Chemist", "+91 20 2551 0202", "~ 2 KM", "4 Lake View Lane", "4 Lake View Lane, Pune, Maharashtra",
                "Paracetamol 500mg Tablet", "Sunrise Remedies, strip of 10 tablets, Strip", "Paracetamol (500mg)",
                "Sunrise Remedies", "strip of 10 tablets"
            ),
            listOf(
                R.id.tvPharmacyName, R.id.tvPharmacyPhone, R.id.tvPharmacyDistance, R.id.tvPharmacyAdd, R.id.tvPharmacyAddress,
                R.id.tvMedicineName, R.id.tvMedicineDescription, R.id.tvMedicineComposition,
                R.id.tvMedicineMenufacturer, R.id.tvMedicinePackaging
            ).map { text(details, it) }
        )

        val maps = tapAndFollow(details, details.findViewById(R.id.bNavigate))
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The maps URL is built from the chosen pharmacy's own coordinates, not the user's.
        assertEquals("https://www.google.com/maps/place/18.5362,73.84", maps.dataString)

        // putExtra changes the same intent. The Backend answers m9 with 404, so the pharmacy part
        // still fills in and the medicine name stays empty.
        val unknown = details(intent.putExtra("medicineId", "m9"))
        assertEquals(listOf("Green Cross Chemist", ""), listOf(R.id.tvPharmacyName, R.id.tvMedicineName).map { text(unknown, it) })
    }
}
