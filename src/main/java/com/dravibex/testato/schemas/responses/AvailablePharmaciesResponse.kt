package com.dravibex.testato.schemas.responses

/**
 * @data is an object representing the data object from the API;
 * @message represents an appropriate response as a String;
 * @statusCode represents the API Response Status Code;
 * Response containing a list of pharmacy models
 */

data class AvailablePharmaciesResponse(
    val data: Pharmacies,
    val message: String,
    val statusCode: Int
)
