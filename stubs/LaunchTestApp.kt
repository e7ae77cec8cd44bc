// The start of the test app, beside the stand-in for the fleet navigation app: installs the
// stand-in, starts the app's launcher activity, draws its window to target/testapp.png and prints
// the status panel. Run it with: mvn -q test -Dtest=LaunchTestApp -Dsurefire.failIfNoSpecifiedTests=false
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import com.obsatro.navui.ttproauthport.installNavigationApp
import com.obsatro.ttgofleet.authsdk.testapp.R
import com.obsatro.ttgofleet.authsdk.testapp.TestAppMainActivity
import com.obsatro.ttgofleet.authsdk.testapp.views.TestAppStatusViewItemView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchTestApp {

    @Test
    fun launch() {
        val application = RuntimeEnvironment.getApplication()
        installNavigationApp(application, application.getString(R.string.default_valid_token))
        val activity = Robolectric.buildActivity(TestAppMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val decorView = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        File("target/testapp.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val rows = activity.findViewById<ViewGroup>(R.id.testapp_status).getChildAt(0) as ViewGroup
        for (index in 0 until rows.childCount) {
            val row = rows.getChildAt(index) as TestAppStatusViewItemView
            println("${row.getTitleText()}: ${row.getValueText()}")
        }
    }
}
