/*
 * Covers app start-up and background work: the splash screen's size measurement, stats post, daily
 * alarm and delayed move to home; the promo notification built from launch extras; the alarm
 * receiver's reminder; error reports; and the home screen's entries and exit dialog. Each test
 * starts a local ReportServer and points the twin.stats.url and twin.report.url system properties
 * at it. The app's posts then land there, and awaitPost reads their fields. The server is stopped
 * after every test.
 */
package com.elrotor.twin.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import app.listeners.AppConstant;
import app.listeners.ErrorReport;
import app.listeners.ErrorReportSender;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with 0; the actual port is read from port() once the server has started.
     */
    private final ReportServer server = new ReportServer(0);

    @Before
    public void pointSettingsAtServer() {
        // Started before the properties are set, because the URLs need its port.
        server.start();
        System.setProperty("twin.stats.url", "http://127.0.0.1:" + server.port() + "/view.php");
        System.setProperty("twin.report.url", "http://127.0.0.1:" + server.port() + "/error.php");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Posts arrive asynchronously, so this polls up to 100 times, 50 ms apart (about 5 s). It
     * returns the fields of the first post whose path equals path exactly and fails otherwise.
     */
    private Map<String, String> awaitPost(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ReportServer.Post post : server.posts()) {
                if (post.path.equals(path)) {
                    return post.fields;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no post to " + path);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(NotificationManager.class);
    }

    @Test
    public void splashMeasuresReportsSetsAlarmAndOpensHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The splash stores the screen width in px as MAX_HEIGHT and in dp as maxWidth. For
        // example, 1080 px at density 2.625 gives 411.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, AppConstant.MAX_HEIGHT);
        assertEquals((int) (width / app.getResources().getDisplayMetrics().density), AppConstant.maxWidth);

        // The view report carries the app name, the package and device fields.
        Map<String, String> view = awaitPost("view.php");
        assertEquals("Twin Photo Maker", view.get("AppName"));
        assertEquals(app.getPackageName(), view.get("PackageName"));
        assertTrue(view.keySet().containsAll(java.util.List.of("Brand", "Model", "ApiLevel")));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertNotNull(alarms.getNextScheduledAlarm());

        // Home opens at 4500 ms: nothing has started at 4400, MainActivity starts after 100 more,
        // and the splash finishes.
        ShadowLooper.idleMainLooper(4400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A plain launch has no promo extras, so no notification is posted.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void promoNotificationNeedsFourExtrasOfFiveCharacters() throws Exception {
        // The icon URL points at a closed port, so the icon download fails. The notification must
        // still be posted under id 1234 with the custom layout, and tapping it must open appurl.
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("title", "Hello there").putExtra("des", "A new app")
                .putExtra("iconurl", "http://127.0.0.1:" + closedPort() + "/icon.png").putExtra("appurl", "market://details?id=x.y");
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        Notification promo = shadowOf(notifications()).getNotification(1234);
        assertEquals(R.layout.notification_layout, promo.contentView.getLayoutId());
        Intent opens = shadowOf(promo.contentIntent).getSavedIntent();
        assertEquals("market://details?id=x.y", opens.getDataString());

        notifications().cancelAll();
        // Changing only des to the two-character "Hi" is enough for nothing to be posted.
        Robolectric.buildActivity(WelcomeActivity.class, intent.putExtra("des", "Hi")).setup();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void dailyAlarmRemindsAndSetsTheNext() throws Exception {
        AppConstant.scheduleDailyAlarm(app);
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(manager);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first alarm is set more than 23 hours ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + TimeUnit.HOURS.toMillis(23));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The first alarm is cancelled, so a non-null alarm later proves the receiver scheduled a
        // new one. The receiver named in the alarm's intent is then built by reflection and its
        // onReceive called directly, as if the alarm had fired.
        manager.cancel(alarm.operation);
        assertNull(alarms.getNextScheduledAlarm());

        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, fired);
        Notification reminder = shadowOf(notifications()).getNotification(AlarmReceiver.NOTIFICATION_ID);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void errorReportsReachTheServerAndAFailedPostGivesFalse() throws Exception {
        // Constructing ErrorReport is enough to send a post, and the message must arrive
        // unchanged, & included.
        new ErrorReport(app, "StartTest", "it broke & more");
        Map<String, String> error = awaitPost("error.php");
        assertEquals("StartTest", error.get("ClassName"));
        assertEquals("it broke & more", error.get("Error"));

        // ErrorReportSender runs as a suspend block under runBlocking and yields TRUE when the
        // post succeeds. Pointed at a closed port, it yields FALSE rather than throwing.
        assertEquals(Boolean.TRUE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ErrorReportSender(app, "A", "b", null)));
        System.setProperty("twin.report.url", "http://127.0.0.1:" + closedPort() + "/error.php");
        assertEquals(Boolean.FALSE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ErrorReportSender(app, "A", "b", null)));
    }

    @Test
    public void homeHasItsEntriesAndBackAsksBeforeExit() {
        // Album and greetings each start their own screen, while the twin-photo entry shows
        // photoDialog instead.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.album).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.greetings).performClick();
        assertEquals(GreetingCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.twinphoto).performClick();
        assertTrue(home.photoDialog.isShowing());
        home.photoDialog.dismiss();

        // Back asks before exiting. "no" closes the dialog once the looper idles and keeps home
        // open; "yes" finishes home.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Binds any free port and closes it on return, so the number very likely has no listener and
     * connections to it are refused.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
