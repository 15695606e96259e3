package com.dravibex.testato.schemas.responses

import com.dravibex.testato.schemas.models.MedicineModel

/**
 * @medicineDetails is an object representing the details of a medicine
 */

data class MedicineDetails(
    val medicineDetails: MedicineModel
)
