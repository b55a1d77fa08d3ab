package com.pelrovan.list;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/*
 * The example host app, under Robolectric: it does the app's part (new AppList, set_identity, Display) and Android's
 * part (opens the started screen), then prints what the screen shows and taps the first ad. Surefire does not run it by
 * itself: the README's start command does, with the JVM's proxy settings pointing at the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    /* waits until the tasks queued so far, and those that they queue, have run and reached the screen */
    static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            FutureTask<Void> queued = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(queued);
            queued.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /* the app's part (loads the list, passes the token, displays it), then Android's part: opens the started screen */
    static MainActivity showList(Application app, String identity) throws Exception {
        AppList list = new AppList(app);
        list.set_identity(identity);
        settle();
        list.Display();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    /* the list, or the empty-list message */
    static View shown(MainActivity screen) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildAt(0);
    }

    /* title, description and caption of a row */
    static TextView[] texts(View row) {
        ViewGroup text = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        ViewGroup picture = (ViewGroup) ((ViewGroup) row).getChildAt(3);
        return new TextView[]{(TextView) text.getChildAt(0), (TextView) text.getChildAt(1), (TextView) picture.getChildAt(1)};
    }

    @Test
    public void start() throws Exception {
        MainActivity screen = showList(RuntimeEnvironment.getApplication(), "example-user-token");
        View shown = shown(screen);
        if (!(shown instanceof ListView)) {
            System.out.println("The screen shows: " + ((TextView) shown).getText());
            return;
        }
        ListView ads = (ListView) shown;
        System.out.println("The screen shows " + ads.getChildCount() + " ads:");
        for (int i = 0; i < ads.getChildCount(); i++) {
            TextView[] row = texts(ads.getChildAt(i));
            System.out.printf("  %s | %s | caption %s in #%06x%n", row[0].getText(), row[1].getText(), row[2].getText(),
                    row[2].getCurrentTextColor() & 0xffffff);
        }
        ads.performItemClick(ads.getChildAt(0), 0, 0);
        settle();
        System.out.println("Tapping the first ad starts: " + shadowOf(screen).getNextStartedActivity());
    }
}
