package com.dravibex.testato.schemas.responses

import com.dravibex.testato.schemas.models.PharmacyModel

/**
 * @pharmacies is an object representing a list of pharmacy models
 */

data class Pharmacies(
    val pharmacies: List<PharmacyModel>?
)
