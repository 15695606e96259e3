package com.dorbezo.mvvmnewsapp.util

class Constants {
    object Api {
        /** The JVM system property testato.baseUrl points the app elsewhere, such as a local backend. */
        val BASE_URL = System.getProperty("testato.baseUrl") ?: "https://backend.example/"
        const val API_MEDICINE_SEARCH = "api/medicine/algolia/search/"
        const val API_MEDICINE_FIND = "api/medicine/find/"
        const val API_AVAILABLE_PHARMACIES = "api/medicine/algolia/availablePharmacies/"
    }


    object Messages {

    }

    object Values {
        const val SPLASH_TIME_OUT:Long  = 1600
        /**
         * Null until a location is stored; shared, mutable state across the whole process.
         */
        var USER_LATITUDE:Double?=null
        var USER_LONGITUDE:Double?=null
    }
}
