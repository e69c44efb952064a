// The start: runs stubs/server, points the app at it by the JVM proxy setting, and runs the app in
// Robolectric (its host here) from the launcher, printing each screen it reaches. It does the host's part only.
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelio.headline.module.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the simulated screen at 411 by 891 dp, so every screen is laid out at that
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // Only the http.* properties are set, so only plain-HTTP requests from clients that use
        // the JVM's default proxy selection go to the server; HTTPS reads the separate https.*
        // properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front makes the app's runtime permission checks pass, so no permission
        // dialog is shown.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        System.out.println("== first run");
        Activity last = follow(new Intent(app, WelcomeActivity.class));
        // findViewById gives null unless the last screen's own layout holds this view, and then
        // the first run ends without a tap.
        View skip = last.findViewById(com.lanvelio.headline.R.id.ars_tv_hasaccount);
        if (skip != null) {
            System.out.println("== the user taps \"" + ((TextView) skip).getText() + "\"");
            skip.performClick();
            // The click's Intent is read back from the last screen; if the click started nothing
            // it is null, and follow(null) waits on a null screen and returns at once.
            follow(shadowOf(last).getNextStartedActivity());
        }
        System.out.println("== later run");
        // The same Application is reused, so state saved during the first run, such as shared
        // preferences, is still there.
        follow(new Intent(app, WelcomeActivity.class));
        server.stop();
    }

    /** Starts the intent (or takes the next started one) and follows every screen the app opens. */
    private Activity follow(Intent intent) throws Exception {
        Activity current = null;
        // Each pass starts the pending Intent's activity and prints it, then waits for the next
        // Intent that screen starts; the loop ends when none comes.
        while (true) {
            if (intent == null) intent = waitForStart(current);
            if (intent == null) return current;
            // An implicit Intent, such as a share, names no activity class to build, so it is only
            // printed and the wait goes on from the same screen.
            if (intent.getComponent() == null) {
                System.out.println("-- the app asks the system for " + intent);
                intent = null;
                continue;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the layout exists
            // before settle and print.
            current = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            print(current);
            // Clearing the Intent makes the next pass wait on the new screen instead of starting
            // the same activity again.
            intent = null;
        }
    }

    private Intent waitForStart(Activity current) throws InterruptedException {
        // Up to 100 polls, each advancing the main looper by 100 ms and sleeping 20 ms: about 10 s
        // of looper time and 2 s of real time; a null screen returns null at once.
        for (int i = 0; i < 100 && current != null; i++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    private void settle() throws InterruptedException {
        // 40 rounds give 4 s of looper time and about 1 s of real time for posted and background
        // work to finish.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static void print(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("-- screen " + a.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View v, List<String> out) {
        // isShown is false if this view or any ancestor is not VISIBLE, so a hidden container
        // drops its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the texts come out in view-tree
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
