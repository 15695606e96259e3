package com.dravibex.testato.schemas.responses

import com.dravibex.testato.schemas.models.SearchModel

/**
 * @results is an object representing a list of search results received from the API
 */

data class MedicineResults(
    val results: List<SearchModel>?
)
