package com.dravibex.testato.schemas.responses

/**
 * @data is an object representing the data object from the API;
 * @message represents an appropriate response as a String;
 * @statusCode represents the API Response Status Code;
 * Response containing the details of a medicine
 */

data class MedicineFindResponse(
    val data: MedicineDetails,
    val message: String = "",
    val statusCode: Int = 0
)
