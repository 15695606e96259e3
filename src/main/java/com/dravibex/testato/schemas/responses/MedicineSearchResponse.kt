package com.dravibex.testato.schemas.responses

/**
 * @data is an object representing the data object from the API;
 * @message represents an appropriate response as a String;
 * @statusCode represents the API Response Status Code;
 * Response containing the search results
 */

data class MedicineSearchResponse(
    val data: MedicineResults,
    val message: String,
    val statusCode: Int
)
