/*
 * Checks that the manifest starts App as the application, that CommonApp.init prefers a stored
 * endpoint preference over the endpoint it is given, and that the app theme and library resources
 * resolve in the built app.
 */
package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ar.com.dorravan.doc24commons.CommonApp;

/** The build: the manifest's App starts, and the app's and the libraries' resources resolve. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void theEndpointPreferenceOverridesTheGivenEndpoint() {
        App app = (App) RuntimeEnvironment.getApplication();
        // With an endpoint saved, init ignores its argument and uses the saved value.
        CommonApp.sp().saveWsEndpoint("http://127.0.0.1:9");
        CommonApp.init(app, "https://api.service.example", 6);
        assertEquals("http://127.0.0.1:9", CommonApp.WS_ENDPOINT);
        // After the stored endpoint is cleared, init falls back to the endpoint passed in.
        CommonApp.sp().saveWsEndpoint("");
        CommonApp.init(app, "https://api.service.example", 6);
        assertEquals("https://api.service.example", CommonApp.WS_ENDPOINT);
    }

    @Test
    public void appAndLibraryResourcesResolve() {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // AppTheme must supply the colorPrimary attribute from appcompat.
        TypedArray a = themed.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorPrimary});
        assertTrue(a.hasValue(0));
        a.recycle();
        // A CardView library color resolves through the app's resources.
        assertEquals(0xFF424242, themed.getColor(androidx.cardview.R.color.cardview_dark_background));
    }
}
