/*
 * Boots the app under Robolectric with native graphics, against a local stub API server. The
 * server's base URL is written into the "setting" preferences as api_base, and then the launcher
 * activity is started from the package manager's launch intent. Its decor view is drawn into a
 * bitmap and saved as a PNG. The server is stopped in finally, even when launching or drawing
 * throws.
 */
package com.evtavio.jbd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.evtavio.jbd.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apistub.ApiStubServer;

/**
 * The start (README): launches the manifest's launcher activity as Android does and writes
 * target/home.png. Not a test: run it with -Dtest=AppLaunch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start();
        Context context = ApplicationProvider.getApplicationContext();
        // Written before the launch, so any read of api_base during startup already sees the stub
        // address.
        SharedPreferencesUtil.write(context, "setting", "api_base", server.baseUrl());
        // Resolving the launcher intent from the manifest starts the same activity a home-screen
        // tap would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
            scenario.onActivity(activity -> {
                View root = activity.getWindow().getDecorView();
                // Uses the decor view's laid-out size. NATIVE graphics mode is what makes draw
                // produce real pixels instead of a blank bitmap.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    // Wrapped in an unchecked exception because the onActivity callback cannot
                    // throw checked ones.
                    throw new RuntimeException(e);
                }
                System.out.println("Started " + activity.getClass().getName() + ", wrote target/home.png");
            });
        } finally {
            server.stop();
        }
    }
}
