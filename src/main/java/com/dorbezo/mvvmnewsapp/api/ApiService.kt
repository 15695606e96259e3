package com.dorbezo.mvvmnewsapp.api

import com.dravibex.testato.schemas.responses.AvailablePharmaciesResponse
import com.dravibex.testato.schemas.responses.MedicineFindResponse
import com.dravibex.testato.schemas.responses.MedicineSearchResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    /**
     * Paths are resolved against the base URL, so they must not start with a slash.
     */
    @GET("api/medicine/algolia/search/")
    suspend fun medicineSearch(
        @Query("queryString") queryString: String
    ): Response<MedicineSearchResponse>

    /**
     * Retrofit leaves out null query parameters, so coordinates are sent only when given. viewAll
     * is sent as true unless the caller passes false or null.
     */
    @GET("api/medicine/algolia/availablePharmacies/")
    suspend fun availablePharmacies(
        @Query("medicineName") medicineName: String,
        @Query("userLatitude") userLatitude: Double? = null,
        @Query("userLongitude") userLongitude: Double? = null,
        @Query("viewAllAvailablePharmacies") viewAllAvailablePharmacies: Boolean? = true
    ): Response<AvailablePharmaciesResponse>

    @GET("api/medicine/find/")
    suspend fun medicineFind(
        @Query("medicineId") medicineId: String
    ): Response<MedicineFindResponse>
}
