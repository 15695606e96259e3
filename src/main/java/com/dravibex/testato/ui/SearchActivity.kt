/*
 * Searches medicines as the user types. The `SearchView` sends text to the `medicineSearch` API on
 * submit and on every change longer than two characters. Each non-null result replaces the
 * `RecyclerView` adapter with a new `SearchAdapter`. Listener callbacks run on the main thread,
 * and `callSearchApi` blocks it through `runBlocking` until the request finishes.
 */
package com.dravibex.testato.ui

import android.os.Bundle
import android.util.Log
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbezo.mvvmnewsapp.adapters.SearchAdapter
import com.dorbezo.mvvmnewsapp.api.RetrofitInstance
import com.dravibex.testato.R
import com.dravibex.testato.schemas.models.SearchModel
import kotlinx.coroutines.runBlocking

class SearchActivity : AppCompatActivity() {

    private val TAG = "SearchActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setupViews()

    }

    private fun setupViews() {
        setup_svSearchMedicine()

    }

    private fun setup_svSearchMedicine() {

        findViewById<SearchView>(R.id.svSearchMedicine).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                if (query != null) {
                    val searchResults = callSearchApi(query)

                    if (searchResults != null) {
                        setup_rvSearchResults(searchResults)
                    }

                    Log.d(TAG, "onQueryTextSubmit: $searchResults")
                }

                // Returning false lets the `SearchView` also perform its default submit action.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // At least three characters are needed: "ab" triggers no call, while "abc" does.
                // Shortening or clearing the text leaves the previous results shown.
                if (newText != null && newText.length > 2) {
                    val searchResults = callSearchApi(newText)

                    if (searchResults != null) {
                        setup_rvSearchResults(searchResults)
                    }

                    Log.d(TAG, "onQueryTextSubmit: $searchResults")
                }

                // False lets the `SearchView` show any suggestions it has.
                return false
            }
        })


    }

    /**
     * The layout manager and adapter are both replaced on every call, not reused.
     */
    private fun setup_rvSearchResults(searchResults: List<SearchModel>) {
        findViewById<RecyclerView>(R.id.rvSearchResults).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearchResults).adapter = SearchAdapter(searchResults)
    }

    /**
     * Returns an empty list on an exception or when the body or its data is missing, and returns
     * null only when `data.results` is null, which callers then skip.
     */
    private fun callSearchApi(query: String): List<SearchModel>? {
        var results: List<SearchModel>? = ArrayList()

        runBlocking {
            try {
                val response = RetrofitInstance.api.medicineSearch(query)
                val body = response.body()
                if (body != null && body.data != null) {
                    results = body.data.results
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return results
    }
}
