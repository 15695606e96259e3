/*
 * Shows one pharmacy and one medicine side by side: the pharmacy arrives whole in the launching
 * Intent, while the medicine is fetched from the API by its id. onCreate reads the extras, then a
 * lifecycle coroutine runs the lookup and fills the text views. The navigate button opens a map
 * link built from the pharmacy coordinates. medicineDetails is shared state: callMedicineFindApi
 * writes it inside the IO context and returns it, and makeNetworkCalls assigns that same value
 * back.
 */
package com.dravibex.testato.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.dorbezo.mvvmnewsapp.api.RetrofitInstance
import com.dravibex.testato.R
import com.dravibex.testato.schemas.models.MedicineModel
import com.dravibex.testato.schemas.models.PharmacyModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailsActivity : AppCompatActivity() {

    lateinit var medicineId: String
    lateinit var pharmacyDetails: PharmacyModel
    /**
     * Starts as a default-constructed model and is replaced only when the lookup returns a body
     * with data, so setupViews always has an object to read.
     */
    var medicineDetails = MedicineModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_details)
        // Order matters: medicineId must be read before the lookup, and medicineDetails must be
        // assigned before setupViews reads it. The lookup waits off the main thread.
        getIntentData()
        lifecycleScope.launch {
            makeNetworkCalls()
            setupViews()
        }
    }

    private fun getIntentData() {
        // Both extras are required: a missing extras bundle makes the !! throw. A missing id
        // becomes the literal text "null", because toString on a null String gives that.
        medicineId = intent.extras!!.getString("medicineId").toString()
        // Throws ClassCastException if the extra is not a PharmacyModel.
        pharmacyDetails = intent.extras!!.getSerializable("pharmacyDetails") as PharmacyModel
    }

    private suspend fun makeNetworkCalls() {
        medicineDetails = callMedicineFindApi(medicineId)
    }

    private fun setupViews() {
        this.findViewById<TextView>(R.id.tvPharmacyName).text = pharmacyDetails.userName
        this.findViewById<TextView>(R.id.tvPharmacyPhone).text = pharmacyDetails.phoneNumber
        // Keeps only the whole-number part of the distance, so 3.87 shows as "~ 3 " followed by
        // the unit. Without a distance nothing is shown.
        this.findViewById<TextView>(R.id.tvPharmacyDistance).text = pharmacyDetails.distance?.let { "~ " + it.split(".")[0] + " " + pharmacyDetails.unit }
        this.findViewById<TextView>(R.id.tvPharmacyAdd).text = pharmacyDetails.address
        this.findViewById<TextView>(R.id.tvPharmacyAddress).text = pharmacyDetails.address + ", " + pharmacyDetails.city + ", " + pharmacyDetails.state
        this.findViewById<TextView>(R.id.tvMedicineName).text = medicineDetails.medicineName
        this.findViewById<TextView>(R.id.tvMedicineDescription).text = medicineDetails.medicineManufacturer + ", " + medicineDetails.medicinePackaging + ", " + medicineDetails.medicinePackingType
        this.findViewById<TextView>(R.id.tvMedicineComposition).text = medicineDetails.medicineComposition
        this.findViewById<TextView>(R.id.tvMedicineMenufacturer).text = medicineDetails.medicineManufacturer
        this.findViewById<TextView>(R.id.tvMedicinePackaging).text = medicineDetails.medicinePackaging
        this.findViewById<AppCompatButton>(R.id.bNavigate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the coordinates when the button is clicked, not when the listener is set.
                openMaps(pharmacyDetails.latitude, pharmacyDetails.longitude)
            }
        })
    }

    private fun openMaps(latitude: Double, longitude: Double) {
        // The coordinates are joined as plain Double text, so latitude 12.5 and longitude 77.6
        // give a link ending in /place/12.5,77.6.
        val gmapLink = "https://www.google.com/maps/place/" + latitude + "," + longitude
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(gmapLink))
        startActivity(myIntent)
    }

    /**
     * Suspends until the request finishes, without blocking the main thread. If the call throws or
     * the body is null, medicineDetails keeps its empty default.
     */
    private suspend fun callMedicineFindApi(query: String): MedicineModel {
        // The return waits until this block finishes, so the caller sees the field after the
        // lookup's write.
        withContext(Dispatchers.IO) {
            try {
                val response = RetrofitInstance.api.medicineFind(query)
                val body = response.body()
                // Both the body and its data field are checked before use.
                if (body != null && body.data != null) medicineDetails = body.data.medicineDetails
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return medicineDetails
    }
}
