/*
 * Stand-in for the medicine backend that RetrofitInstance talks to: a small HTTP server on
 * 127.0.0.1 over medicines.json beside this file, answering the three GETs of ApiService with
 * {"data": …, "message": …, "statusCode": …}. Every answer is computed from that data and the query.
 */
package com.dravibex.testato.stubs

import com.dorbezo.mvvmnewsapp.util.Constants
import com.dravibex.testato.schemas.models.MedicineModel
import com.dravibex.testato.schemas.models.PharmacyModel
import com.dravibex.testato.schemas.models.SearchModel
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object Backend {

    private class Pharmacy(
        val id: String, val userName: String, val phoneNumber: String, val address: String, val city: String,
        val state: String, val latitude: Double, val longitude: Double, val stocks: List<String>
    )

    private class Data(val medicines: List<MedicineModel>, val pharmacies: List<Pharmacy>)

    private const val NEAR_KM = 10.0

    private val data = Gson().fromJson(File("stubs/backend/medicines.json").readText(), Data::class.java)

    /** Starts the server once, on a free port, and points testato.baseUrl at it. */
    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val (status, answer) = when (exchange.requestURI.path.removePrefix("/")) {
                Constants.Api.API_MEDICINE_SEARCH -> 200 to mapOf("results" to search(query["queryString"] ?: ""))
                Constants.Api.API_AVAILABLE_PHARMACIES -> 200 to mapOf("pharmacies" to availablePharmacies(query))
                Constants.Api.API_MEDICINE_FIND -> data.medicines.find { it.medicineId == query["medicineId"] }
                    ?.let { 200 to mapOf("medicineDetails" to it) } ?: (404 to null)
                else -> 404 to null
            }
            val message = if (status == 200) "OK" else "Not found: ${exchange.requestURI}"
            val body = Gson().toJson(mapOf("data" to answer, "message" to message, "statusCode" to status)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}/".also { System.setProperty("testato.baseUrl", it) }
    }

    private fun search(text: String) = data.medicines.filter { it.medicineName.contains(text, ignoreCase = true) }.map { medicine ->
        val pharmacy = data.pharmacies.firstOrNull { medicine.medicineId in it.stocks }
        SearchModel(pharmacy?.id ?: "", pharmacy?.city ?: "", medicine.medicineId, medicine.medicineName, "${medicine.medicineId}-${pharmacy?.id}")
    }

    /** Those that stock a medicine of that name; near ones only, nearest first, when coordinates come and not all are asked for. */
    private fun availablePharmacies(query: Map<String, String>): List<PharmacyModel> {
        val ids = data.medicines.filter { it.medicineName.equals(query["medicineName"], ignoreCase = true) }.map { it.medicineId }
        val stocking = data.pharmacies.filter { pharmacy -> pharmacy.stocks.any { it in ids } }
        val latitude = query["userLatitude"]?.toDouble()
        val longitude = query["userLongitude"]?.toDouble()
        if (latitude == null || longitude == null) return stocking.map { model(it, null) }
        return stocking.map { it to kilometres(latitude, longitude, it.latitude, it.longitude) }
            .filter { (_, km) -> query["viewAllAvailablePharmacies"] != "false" || km <= NEAR_KM }
            .sortedBy { (_, km) -> km }
            .map { (pharmacy, km) -> model(pharmacy, String.format(Locale.US, "%.2f", km)) }
    }

    private fun model(p: Pharmacy, distance: String?) =
        PharmacyModel("KM", p.phoneNumber, p.address, distance, p.city, p.latitude, p.state, p.userName, p.longitude)

    /** Great-circle distance by the haversine formula. */
    private fun kilometres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * 6371.0 * asin(sqrt(h))
    }
}
