/*
 * Holds one medicine's price, maker, composition and packing fields, each defaulting to zero or
 * empty.
 */
package com.dravibex.testato.schemas.models

data class MedicineModel(
    val medicineMrp: Double = 0.0,
    val medicineManufacturer: String = "",
    val medicineId: String = "",
    val medicineComposition: String = "",
    val medicinePackaging: String = "",
    val medicinePackingType: String = "",
    val medicineName: String = ""
)
