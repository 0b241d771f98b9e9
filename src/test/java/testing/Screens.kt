package testing

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.widget.LinearLayout
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Hosts controllers on a Conductor router under a toolbar, as the app's main window does. */
class ControllerHostActivity : AppCompatActivity() {
    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.cyvilix.client.R.style.Theme_Tachiyomi)
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        val container = ChangeHandlerFrameLayout(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        })
        setSupportActionBar(toolbar)
        router = Conductor.attachRouter(this, container, savedInstanceState)
    }
}

/**
 * Runs the main looper until the condition holds, for at least thirty seconds (a slow, busy machine).
 * The wait is counted in sleeps through TimeUnit: under Robolectric, the clocks read from here and
 * Thread.sleep called here follow the scheduler, which the code under test moves on.
 */
fun waitUntil(condition: () -> Boolean) {
    repeat(3000) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idle()
        TimeUnit.MILLISECONDS.sleep(10)
    }
    fail("condition not reached")
}

/** Points the app's API setting at the server. */
fun useServer(server: ApiServer) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("api_base_url", server.url()).commit()
}

/** A data folder like the server's own, with the seed's first manga copied until there are [count]. */
fun seedWithManga(count: Int): Path {
    val source = Paths.get(System.getProperty("apiserver.data"))
    val dir = Files.createTempDirectory("seed")
    Files.createSymbolicLink(dir.resolve("images"), source.resolve("images").toAbsolutePath())
    val seed = JsonParser.parseString(Files.readString(source.resolve("seed.json"))).asJsonObject
    val manga = seed.getAsJsonArray("manga")
    val first = manga[0].asJsonObject
    for (id in manga.size() + 1..count) {
        val copy = first.deepCopy()
        copy.addProperty("manga_id", id)
        copy.addProperty("manga_name", "Copy $id")
        copy.add("chapters", JsonArray().apply {
            first.getAsJsonArray("chapters").forEachIndexed { i, c ->
                add(c.asJsonObject.deepCopy().apply { addProperty("chapter_id", id * 100 + i) })
            }
        })
        manga.add(copy)
    }
    Files.writeString(dir.resolve("seed.json"), seed.toString())
    return dir
}

/** FileProvider keeps each authority's folders for the whole process; each test's application has its own. */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * WorkManager as the app's startup provider would set it up, its workers running on the thread that starts them
 * and its bookkeeping on one background thread.
 */
fun startWorkManager() {
    val context = RuntimeEnvironment.getApplication()
    WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName)
        .setExecutor { it.run() }.setTaskExecutor(Executors.newSingleThreadExecutor()).build())
}

/** WorkManager keeps its instance for the whole process; each test's application needs its own. */
fun forgetWorkManager() {
    listOf("sDefaultInstance", "sDelegatedInstance").forEach {
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}
