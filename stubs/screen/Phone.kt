/*
 * Stand-in for the phone's screen and touch, and for the launcher that starts the app. Run by
 * stubs/phone under Robolectric, with the backend stand-in and a device location. It launches
 * MainActivity, follows each activity that the app starts, and takes commands from standard input.
 * After the launch and each command it prints the shown screen's text and saves it as target/screen.png.
 */
package com.dravibex.testato.stubs

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.dravibex.testato.R
import com.dravibex.testato.ui.shownTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Phone {

    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<Activity>()
    private val commands = "commands: search TEXT | tap N | view all | navigate | back"

    @Test
    fun run() {
        println() // ends JUnitCore's progress dot
        Backend.url
        val device = shadowOf(app.getSystemService(LocationManager::class.java))
        val location = System.getProperty("phone.location", "18.52,73.85")
        device.setLocationEnabled(location != "off")
        if (location != "off") {
            val (lat, lng) = location.split(",").map { it.trim().toDouble() }
            device.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lng
            })
        }
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        show()
        for (line in System.`in`.bufferedReader().lineSequence()) {
            val top = screens.lastOrNull() ?: break
            val list = listOf(R.id.rvSearchResults, R.id.rvPharmacies).firstNotNullOfOrNull { top.findViewById<RecyclerView?>(it) }
            when {
                line.startsWith("search ") -> top.findViewById<SearchView?>(R.id.svSearchMedicine)?.setQuery(line.removePrefix("search "), true)
                line.startsWith("tap ") -> tap(list?.layoutManager?.findViewByPosition((line.removePrefix("tap ").toIntOrNull() ?: 0) - 1))
                line == "view all" -> tap(top.findViewById(R.id.tvViewAll))
                line == "navigate" -> tap(top.findViewById(R.id.bNavigate))
                line == "back" -> top.onBackPressed()
                else -> println(commands)
            }
            show()
        }
    }

    private fun tap(view: View?) {
        if (view?.performClick() == null) println("nothing to tap there")
    }

    /** Lets time pass, follows what the app started, drops what finished, then prints and draws the top screen. */
    private fun show() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val intent = shadowOf(app).nextStartedActivity ?: break
            val component = intent.component
            if (component == null || component.packageName != app.packageName) println("opens ${intent.dataString}")
            else screens.add(Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup().get())
        }
        screens.removeAll { it.isFinishing }
        val top = screens.lastOrNull() ?: return println("== the app is closed")
        println("== " + top.javaClass.simpleName)
        val root = top.window.decorView
        shownTexts(root).filter { it.isNotBlank() }.forEach(::println)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
