/*
 * Builds one Retrofit client lazily and exposes the ApiService made from it as
 * RetrofitInstance.api. Both are created on first use and then shared by every caller.
 */
package com.dorbezo.mvvmnewsapp.api

import com.dorbezo.mvvmnewsapp.util.Constants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {
    companion object {

        private val retrofit by lazy {
            val logging = HttpLoggingInterceptor()
            // At BODY level, full request and response headers and bodies are logged for each
            // call.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .build()

            Retrofit.Builder()
                .baseUrl(Constants.Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        }

        /**
         * The lazy delegate is synchronized by default, so concurrent first calls still create
         * only one service.
         */
        val api by lazy {
            retrofit.create(ApiService::class.java)
        }
    }
}
