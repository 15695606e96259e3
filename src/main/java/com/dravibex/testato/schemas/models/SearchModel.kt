/*
 * Pairs medicine and pharmacy ids with a city and names, all defaulting to empty.
 */
package com.dravibex.testato.schemas.models

data class SearchModel(
    val pharmacyId: String = "",
    val city: String = "",
    val medicineId: String = "",
    val medicineName: String = "",
    val objectID: String = ""
)
