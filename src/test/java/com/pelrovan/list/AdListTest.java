/*
 * Exercises the list library under Robolectric against AdServer instances on the loopback address.
 * The JVM's http proxy properties point at a server's port, so the library's fixed
 * webservice.adserver.example URLs reach it unchanged. One server, read from stubs/ads.tsv, serves
 * the whole class. Tests that need other data start their own server from a temporary table and
 * switch the proxy back afterwards. Results are checked through AdStore's static lists, the saved
 * files, the started screen's views and the reports the server records.
 */
package com.pelrovan.list;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovan.com.pelrovan.gen.AdStrings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

import static com.pelrovan.list.HostAppExample.showList;
import static com.pelrovan.list.HostAppExample.settle;
import static com.pelrovan.list.HostAppExample.shown;
import static com.pelrovan.list.HostAppExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* the jobs of the library, against the stand-in of the ad web service in stubs/ */
@RunWith(RobolectricTestRunner.class)
public class AdListTest {
    /**
     * Started once on a free port (0) and stopped after the last test.
     */
    static AdServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(0, Paths.get("stubs/ads.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void proxy() {
        // Reset before each test, because a test that switched to another server may have ended
        // before switching back.
        useServer(server.port());
        server.reports.clear();
        app = RuntimeEnvironment.getApplication();
    }

    static void useServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static List<Map<String, String>> reports(String kind) {
        return server.reports.stream().filter(report -> kind.equals(report.get("kind"))).collect(Collectors.toList());
    }

    @Test
    public void loadFillsTheStoreAndSavesThePictures() throws Exception {
        // Constructing AppList is enough to start the load; settle waits for the queued tasks and
        // whatever they queue.
        new AppList(app);
        settle();

        assertTrue(AdStore.serverResponded);
        assertEquals(Arrays.asList("101", "102", "103", "104"), AdStore.adIds);
        assertEquals(Arrays.asList("view", "call", "sms", "email"), AdStore.actionTypes);
        assertEquals("Garden Shop", AdStore.titles.get(3));
        assertEquals("Ask us about spring seeds", AdStore.descriptions.get(3));
        assertEquals("http://webservice.adserver.example/icon/e76f51.jpg", AdStore.iconUrls.get(3));
        assertEquals("shop@garden.example", AdStore.actionTargets.get(3));
        for (int i = 0; i < 4; i++) {
            assertTrue(new File(app.getFilesDir(), "list_ad/img" + i + ".jpg").length() > 0);
        }
    }

    @Test
    public void screenShowsEachAdWithCaptionInAReadableColour() throws Exception {
        // a picture that the server does not have: the row goes without it, and the icon queued behind it still comes
        File noPicture = File.createTempFile("nopicture", ".tsv");
        Files.write(noPicture.toPath(), ("listId\tadId\ttitle\tdescription\ticonUrl\timageUrl\tactionType\tactionTarget\n1\t105\t"
                + "Lost\tNo picture\thttp://webservice.adserver.example/icon/3366cc.jpg\thttp://webservice.adserver.example/img/lost.jpg\tview\t-\n").getBytes());
        AdServer other = new AdServer(0, noPicture.toPath());
        useServer(other.port());
        // The one-ad table's imageUrl names lost.jpg, which AdServer answers with 404 because it
        // serves only six-hex-digit names, while the icon name fits that pattern.
        ViewGroup row = (ViewGroup) ((ListView) shown(showList(app, "token-2"))).getChildAt(0);
        other.stop();
        useServer(server.port());
        // The row's first child still has a drawable, so the failed picture did not stop the icon.
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());

        ListView ads = (ListView) shown(showList(app, "token-2"));

        assertEquals(4, ads.getChildCount());
        TextView[] dark = texts(ads.getChildAt(0));
        assertEquals("Night Stories", dark[0].getText().toString());
        assertEquals("Audio books for the way home", dark[1].getText().toString());
        assertEquals(AdStrings.caption, dark[2].getText().toString());
        // The caption colour is expected to differ by row: #eaebd9 in the first row, black in the
        // second.
        assertEquals(Color.parseColor("#eaebd9"), dark[2].getCurrentTextColor());
        assertEquals(Color.BLACK, texts(ads.getChildAt(1))[2].getCurrentTextColor());
    }

    @Test
    public void viewsAreReportedOncePerAdWithTheDeviceAndToken() throws Exception {
        showList(app, "token-3");

        for (String adId : AdStore.adIds) {
            // Exactly one view report per ad in the store after the screen has been shown and
            // settled.
            assertEquals(1, server.count("view", adId));
        }
        // Every view report must carry the same phoneId1 and phoneId2 as the first one.
        Map<String, String> first = reports("view").get(0);
        for (Map<String, String> report : reports("view")) {
            assertEquals("token-3", report.get("token_identity"));
            assertEquals("com.pelrovan.list", report.get("packageName"));
            assertEquals("1.0", report.get("Version"));
            assertTrue(report.get("screenSize").matches("\\d+x\\d+"));
            assertFalse(report.get("phoneId2").isEmpty());
            assertEquals(first.get("phoneId2"), report.get("phoneId2"));
            assertEquals(first.get("phoneId1"), report.get("phoneId1"));
        }
    }

    @Test
    public void tapReportsTheClickAndRunsTheAdsAction() throws Exception {
        MainActivity screen = showList(app, "token-4");
        ListView ads = (ListView) shown(screen);
        // Cleared so that the view reports sent when the screen opened do not count among the four
        // clicks.
        server.reports.clear();

        Intent[] started = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // Each tap is settled before counting, so its click report has already arrived.
            ads.performItemClick(ads.getChildAt(i), i, i);
            settle();
            started[i] = shadowOf(screen).getNextStartedActivity();
            assertEquals(1, server.count("click", AdStore.adIds.get(i)));
        }
        assertEquals(4, server.reports.size());
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("http://stories.example/", started[0].getDataString());
        assertEquals("tel:5550100", started[1].getDataString());
        assertEquals("vnd.android-dir/mms-sms", started[2].getType());
        // For the email ad, the started intent carries an ACTION_SEND intent in EXTRA_INTENT, and
        // that intent holds the target address.
        Intent email = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("shop@garden.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // a tap while the view reports of a new screen still wait in the queue: they still go as views
        server.reports.clear();
        CountDownLatch hold = new CountDownLatch(1);
        // This blocks AsyncTask's serial executor with a task that waits on the latch. The second
        // screen's view reports queue behind it and are still pending when the tap happens.
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<Void>(() -> { hold.await(); return null; }));
        MainActivity second = Robolectric.buildActivity(MainActivity.class, screen.getIntent()).setup().get();
        ((ListView) shown(second)).performItemClick(null, 0, 0);
        // Releasing the latch lets the held reports run: four views and one click are expected.
        hold.countDown();
        settle();
        assertEquals(4, reports("view").size());
        assertEquals(1, reports("click").size());
    }

    @Test
    public void emptyListSaysWhyAndATapLoadsAgain() throws Exception {
        File noAds = File.createTempFile("noads", ".tsv");
        Files.write(noAds.toPath(), "listId\tadId\n".getBytes());
        AdServer empty = new AdServer(0, noAds.toPath());
        useServer(empty.port());
        TextView answeredEmpty = (TextView) shown(showList(app, "token-5"));
        // With the server stopped, the next load cannot connect, which leaves serverResponded
        // false.
        empty.stop();
        MainActivity screen = showList(app, "token-5");
        TextView unreachable = (TextView) shown(screen);
        assertFalse(AdStore.serverResponded);
        // the empty list and the server that could not be reached are told apart
        assertTrue(answeredEmpty.getText().toString().contains("\u062e\u0627\u0644\u06cc"));
        assertFalse(unreachable.getText().toString().contains("\u062e\u0627\u0644\u06cc"));

        useServer(server.port());
        // A tap on the unreachable-list message loads again. After settling and one more second of
        // the main looper, the store has four titles, a new MainActivity has been started and the
        // old screen is finishing.
        unreachable.performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, AdStore.titles.size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedIconDownloadIsReported() throws Exception {
        showList(app, "token-6");

        // The first error report is the failed icon download. The shared table is expected to hold
        // an icon URL ending in icon/quiz.png, which AdServer answers with 404 because the name is
        // not six hex digits plus .jpg.
        Map<String, String> error = reports("error").get(0);
        assertEquals("DownloadImageTask ", error.get("place"));
        assertTrue(error.get("error").contains("icon/quiz.png"));
        assertEquals("com.pelrovan.list", error.get("packageName"));
    }
}
