/*
 * Declares three GET endpoints as Retrofit suspend functions that are called from coroutines. Each
 * returns a Response wrapper, so callers can check the HTTP status before reading the parsed body.
 * Paths come from Constants.Api, and every argument is sent as a query parameter.
 */
package com.dorbezo.mvvmnewsapp.api

import com.dorbezo.mvvmnewsapp.util.Constants
import com.dravibex.testato.schemas.responses.AvailablePharmaciesResponse
import com.dravibex.testato.schemas.responses.MedicineFindResponse
import com.dravibex.testato.schemas.responses.MedicineSearchResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET(Constants.Api.API_MEDICINE_SEARCH)
    suspend fun medicineSearch(
        @Query("queryString") queryString: String
    ): Response<MedicineSearchResponse>

    /**
     * Retrofit leaves out null query parameters, so with the default nulls no location is sent,
     * while viewAllAvailablePharmacies is sent as true unless set otherwise.
     */
    @GET(Constants.Api.API_AVAILABLE_PHARMACIES)
    suspend fun availablePharmacies(
        @Query("medicineName") medicineName: String,
        @Query("userLatitude") userLatitude: Double? = null,
        @Query("userLongitude") userLongitude: Double? = null,
        @Query("viewAllAvailablePharmacies") viewAllAvailablePharmacies: Boolean? = true
    ): Response<AvailablePharmaciesResponse>

    @GET(Constants.Api.API_MEDICINE_FIND)
    suspend fun medicineFind(
        @Query("medicineId") medicineId: String
    ): Response<MedicineFindResponse>
}
