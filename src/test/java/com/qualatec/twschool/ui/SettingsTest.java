/*
 * Drives the Settings and About screens under Robolectric, using ProfileTest's static helpers,
 * with a fresh test server and a logged-in user for each test. Tests flip switches and reopen the
 * screen to see them remembered, clear the cache, call the hotline, and check for updates. For
 * update checks the server publishes a version, and the About screen or a MainActivity start
 * queries it. The checks cover the update dialog, the app property app_config_has_new_version, the
 * DownloadManager shadow and the install intent.
 */
package com.qualatec.twschool.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.qualatec.twschool.ui.ProfileTest.fromMeTab;
import static com.qualatec.twschool.ui.ProfileTest.login;
import static com.qualatec.twschool.ui.ProfileTest.open;
import static com.qualatec.twschool.ui.ProfileTest.shown;
import static com.qualatec.twschool.ui.ProfileTest.text;
import static com.qualatec.twschool.ui.ProfileTest.toast;
import static com.qualatec.twschool.ui.ProfileTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings switches, clearing the cache, the hotline, and the version check with its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppContext.cancleFirstInstall();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logging in here means each test starts with a user already in place.
        login("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    static void press(Dialog dialog, String words) {
        // Searches the dialog's whole decor view for a view whose text is exactly words and clicks
        // it; if there is none, withText returns null and the click throws.
        withText(dialog.getWindow().getDecorView(), words).performClick();
    }

    @Test
    public void switchesFlipAndAreRemembered() {
        SettingActivity settings = fromMeTab(R.id.iv_setting, SettingActivity.class);
        assertFalse(settings.findViewById(R.id.iv_update_version_internet_load_switch).isSelected());
        settings.findViewById(R.id.iv_update_version_internet_load_switch).performClick();
        settings.findViewById(R.id.iv_move_internet_download_switch).performClick();
        settings.findViewById(R.id.tv_video_definition_primary).performClick();
        assertTrue(settings.findViewById(R.id.tv_video_definition_primary).isSelected());

        // A new SettingActivity reads back the saved state: both switches are on, and only the
        // primary definition is selected, so the two definition choices exclude each other.
        SettingActivity again = fromMeTab(R.id.iv_setting, SettingActivity.class);
        assertTrue(again.findViewById(R.id.iv_update_version_internet_load_switch).isSelected());
        assertTrue(again.findViewById(R.id.iv_move_internet_download_switch).isSelected());
        assertTrue(again.findViewById(R.id.tv_video_definition_primary).isSelected());
        assertFalse(again.findViewById(R.id.tv_video_definition_fluency).isSelected());
        again.findViewById(R.id.iv_update_version_internet_load_switch).performClick();
        // Turning the first switch off again is expected to store false under moveInternetPlay,
        // which is read here with a default of true.
        assertFalse(AppContext.get("moveInternetPlay", true));
    }

    @Test
    public void clearingTheCacheEmptiesItAndSaysSo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 4096 bytes in the cache directory make sure the shown size is not 0KB before clearing.
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = fromMeTab(R.id.iv_setting, SettingActivity.class);
        assertFalse(text(settings, R.id.tv_cache_size).equals("0KB"));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The clear waits for this confirm dialog, whose button is found by its text.
        press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(TestSupport.waitFor(() -> "清除缓存成功".equals(toast())));
        assertFalse(junk.exists());
        assertEquals("0KB", text(settings, R.id.tv_cache_size));
    }

    @Test
    public void hotlineDialsOrSaysThereIsNoSim() {
        SettingActivity settings = fromMeTab(R.id.iv_setting, SettingActivity.class);
        TelephonyManager tm = (TelephonyManager) settings.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM, the hotline row only shows a toast.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        settings.findViewById(R.id.rl_service_tel).performClick();
        assertEquals("无SIM卡，无法拨打电话", toast());

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // With a SIM and the call permission granted, the row opens a confirm dialog, and
        // confirming starts ACTION_DIAL with the hotline number.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        settings.findViewById(R.id.rl_service_tel).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** Settings → 关于我们 → 检查更新. */
    private AboutActivity checkFromAbout() {
        // Builds a fresh Settings and About chain on each call, so each call runs a new check.
        SettingActivity settings = fromMeTab(R.id.iv_setting, SettingActivity.class);
        AboutActivity about = open(settings, R.id.rl_about_us, AboutActivity.class);
        about.findViewById(R.id.rl_update_version).performClick();
        return about;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        checkFromAbout();
        assertTrue(TestSupport.waitFor(() -> "已是最新版本".equals(toast())));

        // The third argument is 0 here and 1 in the forced cases below, where the dialog cannot be
        // dismissed.
        server.publishVersion(2, "1.1.0", 0, server.url() + "files/app.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = checkFromAbout();
        assertTrue(TestSupport.waitFor(() -> shown(R.id.update_right_now) != null));
        Dialog update = shown(R.id.update_right_now);
        assertEquals("TW学堂：1.1.0", ((android.widget.TextView) update.findViewById(R.id.title)).getText().toString());
        update.findViewById(R.id.sure).performClick();

        DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming queues exactly one download, for the published URL; its id is kept to signal
        // completion.
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(server.url() + "files/app.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // The test completes the download itself by broadcasting ACTION_DOWNLOAD_COMPLETE with
        // that id; the app's receiver then starts the installer.
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        // peek waits without consuming, so the next line can still take the intent.
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider authority rather than as a file URI.
        assertEquals("com.qualatec.twschool.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
    }

    @Test
    public void updateIsOfferedOnlyForNewerHttpReleaseAndForcedOneHasNoLater() {
        server.publishVersion(2, "1.1.0", 0, "ftp://example/app.apk");
        AppContext.getInstance().setProperty("app_config_has_new_version", "true");
        checkFromAbout();
        // With a non-http download URL, the check resets the property, set to true just before, to
        // false and shows no dialog.
        assertTrue(TestSupport.waitFor(() -> "false".equals(AppContext.getInstance().getProperty("app_config_has_new_version"))));
        assertNull(shown(R.id.update_right_now));

        server.publishVersion(2, "1.1.0", 1, server.url() + "files/app.apk");
        checkFromAbout();
        assertTrue(TestSupport.waitFor(() -> shown(R.id.update_right_now) != null));
        Dialog forced = shown(R.id.update_right_now);
        // The forced dialog shows only the update-now button, hides the normal button row, and
        // cannot be cancelled.
        assertEquals(View.VISIBLE, forced.findViewById(R.id.update_right_now).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.rl_update_nom).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void laterSnoozesOptionalUpdateAtStartButNotForcedOne() {
        server.publishVersion(2, "1.1.0", 0, server.url() + "files/app.apk");
        checkFromAbout();
        assertTrue(TestSupport.waitFor(() -> shown(R.id.update_right_now) != null));
        shown(R.id.update_right_now).findViewById(R.id.cancel).performClick(); // 以后再说

        // Clears the recorded dialogs, so shown() only finds dialogs opened from here on.
        ShadowDialog.reset();
        // The property is set to false first, so its change to true proves the check on start ran.
        AppContext.getInstance().setProperty("app_config_has_new_version", "false");
        Robolectric.buildActivity(MainActivity.class).setup(); // checks for an update on start
        assertTrue(TestSupport.waitFor(() -> "true".equals(AppContext.getInstance().getProperty("app_config_has_new_version"))));
        // The optional update found on start opens no dialog after the earlier "later".
        assertNull(shown(R.id.update_right_now));

        // A forced release still opens its dialog on start despite that earlier "later".
        server.publishVersion(3, "1.2.0", 1, server.url() + "files/app.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> shown(R.id.update_right_now) != null));
        assertEquals(View.VISIBLE, shown(R.id.update_right_now).findViewById(R.id.update_right_now).getVisibility());
    }
}
