package ar.com.dorravan.osde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.osde.activities.SplashActivity;

/**
 * Starts the app (README, "Start"):
 *
 *   mvn -B -q test -Dtest=Start [-Dlink=<invitation link>] [-Dendpoint=<REST stand-in URL>]
 *
 * Robolectric creates the real App from the manifest; the REST stand-in runs on loopback
 * (in-process, or the one at -Dendpoint) and the "endpoint" preference points at it; the Branch
 * SDK is pointed at its stand-in. SplashActivity is launched as the launcher does (or as the link
 * opens it), the main looper runs until it starts the next screen, that screen is created, and its
 * name is printed and its picture written to target/start-{Screen}.png. The picture has real
 * pixels with -Drobolectric.graphicsMode=NATIVE, whose library Robolectric ships for x86-64 only;
 * elsewhere the default mode draws a blank picture.
 */
public class Start extends StubbedAppTest {

    @Test
    public void start() throws Exception {
        String endpoint = System.getProperty("endpoint", ""), link = System.getProperty("link", "");
        if (!endpoint.isEmpty()) {
            CommonApp.sp().saveWsEndpoint(endpoint);
            CommonApp.init(app, "https://api.service.example", 6);
            CommonApp.initializeApp();
        }
        pointBranchAtStandIn();
        Intent launch = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        runClockUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        long settle = System.currentTimeMillis() + 1500; // the screen's first answers
        runClockUntil(() -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: SplashActivity -> " + screen.getClass().getSimpleName() + ", picture: " + png.getPath());
    }
}
