/*
 * Robolectric test that runs the Launcher activity on a prepared device and reports what it shows.
 * It starts a local WeatherServer and publishes its URLs as system properties. It installs apps
 * and widget providers into the shadow package and widget managers, grants location with a fixed
 * last location, and posts notifications to a connected NotificationListener. Only then does it
 * build the Launcher, because its onCreate and onResume read those apps and providers. It pumps
 * the main looper, draws the window into target/launcher.png, prints the Today page's texts and
 * stops the server.
 */
package com.dranelio.ios.iphonex.apple;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.weather.stub.WeatherServer;

import com.dranelio.ios.iphonex.apple.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;

/**
 * The host's part: gives the launcher apps, widget providers, a location and notifications, starts
 * it against the weather stand-in, prints what the Today page shows and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        WeatherServer server = WeatherServer.start();
        // The Yahoo URL comes from a yahoo.url system property when one is given on the command
        // line, else from the local server; the OpenWeather URL always comes from the server.
        System.setProperty("weather.yahoo.url", System.getProperty("yahoo.url", server.getYahooUrl()));
        System.setProperty("weather.open.url", server.getOpenWeatherUrl());
        Application app = RuntimeEnvironment.getApplication();

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each name becomes a launcher activity in its own package, com.example plus the lowercase
        // name, with class com.example.Main; for example, Mail becomes
        // com.example.mail/com.example.Main. The MAIN/LAUNCHER filter is what lets
        // Launcher.loadApps find them, and nonLocalizedLabel is the label IconCache later loads.
        for (String name : new String[]{"Mail", "Maps", "Music", "Notes", "Photos", "Clock"}) {
            ComponentName component = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = name;
            pm.addIntentFilterForActivity(component, main);
        }
        // Clock and Notes also get widget providers, with class com.example.Widget in the same
        // packages as their apps. previewImage stays 0, so WidgetPreviewLoader falls back to the
        // package icon for them.
        for (String name : new String[]{"Clock", "Notes"}) {
            AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
            provider.provider = new ComponentName("com.example." + name.toLowerCase(), "com.example.Widget");
            provider.label = name;
            shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        }

        // Permissions are granted before the last known network location is set. The coordinates
        // default to fixed values unless lat and lon system properties override them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(System.getProperty("lat", "48.8566")));
        location.setLongitude(Double.parseDouble(System.getProperty("lon", "2.3522")));
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        // Each row holds title, group key and text. The two Chat rows share the key chat and the
        // others have none. All four are posted under the launcher's own package with ids 1 to 4,
        // after the listener has been told it is connected.
        String[][] posted = {{"Mail", null, "2 new messages"}, {"Maps", null, "Turn left in 200 m"},
                {"Chat", "chat", "Anna: see you at six"}, {"Chat", "chat", "Ben: on my way"}};
        for (int i = 0; i < posted.length; i++) {
            Notification notification = new Notification.Builder(app, "main").setContentTitle(posted[i][0])
                    .setContentText(posted[i][2]).setGroup(posted[i][1]).build();
            shadowOf(listener).addActiveNotification(app.getPackageName(), i + 1, notification);
        }

        // setup() runs create, start and resume, so widgets are restored and apps are loaded here.
        // The loop then lets about three seconds of real time pass in 100 ms steps. After each
        // step it runs whatever was posted to the main looper, so results that arrive later still
        // reach the views before drawing.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The decor view is measured and laid out at exactly 1080 by 2340 px, the same size as the
        // bitmap, so the whole window fits the image.
        View screen = launcher.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with an opaque colour first, so areas the views leave transparent
        // are not saved as empty pixels.
        bitmap.eraseColor(0xff1c2a3a);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream needs the target directory to exist; otherwise it throws, and the
        // server is not stopped.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Today page:");
        printTexts(launcher.getCustomContent());
        System.out.println("Weather stand-in answered: " + server.mRequests);
        System.out.println("Screen saved to target/launcher.png");
        server.stop();
    }

    /**
     * Depth-first walk that prints each visible, non-empty TextView indented by two spaces. A view
     * that is INVISIBLE or GONE is skipped along with its whole subtree, and a TextView with empty
     * text prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
