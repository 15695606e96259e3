/*
 * Shows a fixed list of pharmacies for one medicine in a RecyclerView, with one item_pharmacy row
 * per entry giving the name, the address and a whole-kilometre distance. The list and the medicine
 * id come in through the constructor and are not changed here, so the row count stays the list
 * size. Tapping a row opens DetailsActivity with that medicine id and the tapped pharmacy as
 * extras.
 */
package com.dorbezo.mvvmnewsapp.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravibex.testato.R
import com.dravibex.testato.schemas.models.PharmacyModel
import com.dravibex.testato.ui.DetailsActivity

/**
 * The same medicineId goes into every row's intent, so one adapter serves the pharmacies of a
 * single medicine.
 */
class PharmaciesAdapter(
    private val availablePharmacies: List<PharmacyModel>,
    private val medicineId: String
) : RecyclerView.Adapter<PharmaciesAdapter.PharmaciesViewHolder>() {

    inner class PharmaciesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var onItemClickListener: ((PharmacyModel) -> Unit)? = null

    /**
     * Passing parent lets the row take its layout params, and attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PharmaciesViewHolder {
        return PharmaciesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_pharmacy,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return availablePharmacies.size
    }

    /**
     * Views are looked up by id on every bind, and the click listener is replaced each time, so a
     * recycled row always opens the pharmacy now shown in it.
     */
    override fun onBindViewHolder(holder: PharmaciesViewHolder, position: Int) {
        val availablePharmacy = availablePharmacies[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvPharmacyName).text = availablePharmacy.userName
            findViewById<TextView>(R.id.tvPharmacyAdd).text = availablePharmacy.address
            // Only the whole-kilometre part of the distance is shown, and nothing without a distance
            findViewById<TextView>(R.id.tvPharmacyDistance).text = availablePharmacy.distance?.let { "~" + it.split(".")[0] + " KM" }
            findViewById<LinearLayout>(R.id.llPharmacy).setOnClickListener {
                val intent = Intent(context, DetailsActivity::class.java)
                intent.putExtra("medicineId", medicineId)
                // Putting the whole model as an extra compiles only if PharmacyModel is Parcelable
                // or Serializable, and DetailsActivity must read it back under this key.
                intent.putExtra("pharmacyDetails", availablePharmacy)
                context.startActivity(intent)
            }
        }
    }

    fun setOnItemClickListener(listener: (PharmacyModel) -> Unit) {
        onItemClickListener = listener
    }
}
