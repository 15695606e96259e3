/*
 * Lists medicine search results, with one item_search row showing each medicine's name. Tapping a
 * row starts PharmaciesActivity with the medicine name as "queryString" and its id as
 * "medicineId". The list is fixed when the adapter is made, so the item count is its size.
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
import com.dravibex.testato.schemas.models.SearchModel
import com.dravibex.testato.ui.PharmaciesActivity

class SearchAdapter(
    private val searchResults:  List<SearchModel>
): RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    inner class SearchViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_search,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return searchResults.size
    }

    /**
     * The listener is set again on each bind and captures this position's result, so a recycled
     * row never starts the screen for the medicine it showed before.
     */
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val searchResult =  searchResults[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvMedicineName).text = searchResult.medicineName
            findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
                val intent = Intent(context, PharmaciesActivity::class.java)
                // The extras are passed by string key, so these keys must match the ones
                // PharmaciesActivity reads.
                intent.putExtra("queryString", searchResult.medicineName)
                intent.putExtra("medicineId", searchResult.medicineId)
                context.startActivity(intent)
            }
        }
    }
}
