/*
 * Drives the app's profile screens end to end under Robolectric, against a local test server that
 * is started before each test and stopped after it. Each test logs in, opens MainActivity's Me tab
 * and clicks a row. It then builds the activity that click started from the recorded intent, types
 * into fields, clicks, and hands result intents back by hand where a screen was started for a
 * result. Asynchronous work is awaited with TestSupport.waitFor polling a condition. Outcomes are
 * checked on views, on the latest toast or dialog, and on the user record the server stored.
 * SettingsTest reuses the static helpers.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.Address;
import com.qualatec.twschool.ui.mode_personal.EditNicknameActivity;
import com.qualatec.twschool.ui.mode_personal.EditRealNameActivity;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.numberpicker.YunKeNumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, avatar, grade, school, phone, nickname, intro and address, reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The running server for the current test, set in setUp and stopped in tearDown; tests ask it
     * for the SMS codes it sent and the user records it stored.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppContext.cancleFirstInstall();
        // Storage is reported as mounted, so any app code that checks Environment's storage state
        // treats external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        // As an @After method this runs after each test, whether it passed or failed.
        TestSupport.stopServer(server);
    }

    /** Logs in through the app's own login action, which stores the user in UserManager. */
    static void login(String phone, String pwd) {
        TestSupport.logIn(phone, pwd);
    }

    /** MainActivity on its Me tab. */
    static MainActivity meTab() {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the Me tab's view is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_3).performClick();
        return main;
    }

    /** MainActivity → Me tab → the given row; returns the started activity. */
    static <T extends Activity> T fromMeTab(int row, Class<T> type) {
        return open(meTab(), row, type);
    }

    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // The started intent is read from the application's shadow and consumed, so the next call
        // sees the following start. If the click started nothing, next is null and the test fails
        // on getComponent; the class check makes a wrong route fail here, and the activity is
        // built with that very intent so its extras arrive.
        from.findViewById(row).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        // Casting to TextView also covers EditText, a subclass, which is how the address screen's
        // name field is read below.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The words on the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // Returns an empty string when no toast has been shown yet; otherwise the text of every
        // TextView in the toast's view, depth first, joined with no separator.
        StringBuilder sb = new StringBuilder();
        if (ShadowToast.getLatestToast() != null) collect(ShadowToast.getLatestToast().getView(), sb);
        return sb.toString();
    }

    /**
     * Children are visited in index order, so text is gathered in layout order.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void editNameGenderBirthday() {
        login("13800000001", "123456");
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        // The profile loads from the server asynchronously, so the test waits for the name before
        // reading gender and birthday, which are set by then.
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_name).equals("张小明")));
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals("2015-05-01", text(info, R.id.tv_birthday));

        info.findViewById(R.id.ll_tv_name).performClick();
        // The name row starts its editor for a result, so the request comes from the activity's
        // shadow; keeping the same intent lets receiveResult match it later.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        EditRealNameActivity name = Robolectric.buildActivity(EditRealNameActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_real_name)).setText("王小明");
        name.findViewById(R.id.tv_right).performClick();
        // The editor finishes only after its save completes, so the test waits before reading its
        // result intent.
        assertTrue(TestSupport.waitFor(name::isFinishing));
        // Robolectric does not pass results between separately built activities, so the editor's
        // result is fed to info by hand, which runs its onActivityResult.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("王小明", text(info, R.id.tv_name));

        info.findViewById(R.id.ll_tv_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        ((YunKeNumberPicker) gender.findViewById(R.id.np_gender)).setValue(1);
        // setValue(1) picks the second entry of the gender picker before confirming.
        gender.findViewById(R.id.bt_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_gender).equals("女")));

        info.findViewById(R.id.ll_birthday).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((YunKeNumberPicker) date.findViewById(R.id.number_picker_year)).setValue(2014);
        date.findViewById(R.id.btn_setting).performClick();
        // the gender's "保存成功" toast is still the latest (a repeat within 2 s is not shown): wait for the date itself
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_birthday).equals("2014-05-01")));
        assertEquals("保存成功", toast());
        // Under Robolectric finish() only marks the activity as finishing; the check below reopens
        // the profile through a new MainActivity rather than reusing this one.
        info.finish();
        assertTrue(info.isFinishing());

        MineInfoActivity again = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        // it first shows what it stored (the gender is stored on saving, the birthday only on loading), then the server's
        assertTrue(TestSupport.waitFor(() -> text(again, R.id.tv_gender).equals("女")
                && text(again, R.id.tv_birthday).equals("2014-05-01")));
        assertEquals("王小明", text(again, R.id.tv_name));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShownOnMeTab() throws Exception {
        login("13800000001", "123456");
        MainActivity main = meTab();
        MineInfoActivity info = open(main, R.id.rl_edit_profile, MineInfoActivity.class);
        info.findViewById(R.id.ll_head_img).performClick();
        // The dialog's option is located by the literal view id 2.
        ShadowDialog.getLatestDialog().findViewById(2).performClick(); // 从相册选择
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(info.getCacheDir(), "picked.jpg");
        // A 300x300 JPEG plays the gallery pick; its file URI is returned as the result data.
        writeJpeg(picked, 300);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the pick the app asks for a crop and passes the file to write in the "output"
        // extra. The test plays the crop app by writing a 128x128 JPEG there and returning an
        // empty intent, so the app has to read the picture from that file.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        writeJpeg(cropped, 128);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(TestSupport.waitFor(() -> "更换成功".equals(toast())));

        // The URL stored on the logged-in user is fetched from the server and compared byte for
        // byte with the cropped file, which shows that the 128 picture was uploaded and the 300
        // one was not.
        String url = UserManager.getInstance().getLoginUser().large;
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(in));
        }
        // The MainActivity kept from before the profile was opened is checked, so its Me tab
        // refreshes its icon on its own.
        ImageView icon = (ImageView) main.findViewById(R.id.iv_icon);
        // the Me tab loads the uploaded 128x128 picture in place of its 24x24 default avatar
        assertTrue(TestSupport.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 128));
    }

    @Test
    public void gradeFromStandInIsSaved() {
        login("13800000001", "123456");
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_grade).equals("五年级")));
        info.findViewById(R.id.ll_tv_grade).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ChoiceGradeActivity grade = Robolectric.buildActivity(ChoiceGradeActivity.class, pick.intent).setup().get();
        ViewGroup content = (ViewGroup) grade.findViewById(R.id.ll_content);
        // The grade options are added as views under ll_content once loaded, so the test waits
        // until a view with the wanted text exists anywhere in that subtree.
        assertTrue(TestSupport.waitFor(() -> withText(content, "初二") != null));
        withText(content, "初二").performClick();
        assertTrue(TestSupport.waitFor(grade::isFinishing));
        // The result is handed back by hand, as for the name.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(grade).getResultIntent());
        assertEquals("初二", text(info, R.id.tv_grade));
        MineInfoActivity again = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(again, R.id.tv_grade).equals("初二")));
    }

    /**
     * For each name in turn, waits until a row shows it, since the list is refilled with the next
     * level after each click, and then clicks that row. getView with a null convertView builds a
     * fresh row, so rows not laid out on screen can still be clicked; position and id are both
     * passed as i.
     */
    private static void choose(ListView regions, String... names) {
        for (String name : names) {
            assertTrue(TestSupport.waitFor(() -> row(regions, name) >= 0));
            int i = row(regions, name);
            regions.performItemClick(regions.getAdapter().getView(i, null, regions), i, i);
        }
    }

    @Test
    public void regionFromCityDataThenSchoolIsSaved() {
        login("13800000001", "123456");
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_school).equals("麓山国际实验小学")));
        info.findViewById(R.id.ll_tv_school).performClick();
        ChoiceAreaActivity area = Robolectric.buildActivity(ChoiceAreaActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ListView regions = (ListView) area.findViewById(R.id.lv_city);
        choose(regions, "湖南省", "长沙市");
        // Going back to the city tab makes the city list show again, so the city is clicked a
        // second time before the district.
        area.findViewById(R.id.tv_city).performClick(); // back on the city tab, the city is picked again
        choose(regions, "长沙市", "岳麓区");
        // After the district, this area screen starts the school screen with a plain
        // startActivity; its city extra joins province, city and district with commas.
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals("湖南省,长沙市,岳麓区", next.getStringExtra("city"));
        ChoiceSchoolActivity school = Robolectric.buildActivity(ChoiceSchoolActivity.class, next).setup().get();
        ListView schools = (ListView) school.findViewById(R.id.lv_school_list);
        // The school list loads asynchronously; the wait also checks that the expected primary
        // school is the first row.
        assertTrue(TestSupport.waitFor(() -> row(schools, "麓山国际实验小学") == 0));
        school.findViewById(R.id.tv_middle_school).performClick();
        View middle = schools.getAdapter().getView(row(schools, "麓山国际实验学校"), null, schools);
        // The click goes to the item's inner tv_item_school view rather than the list row, since
        // that view carries the click handler.
        middle.findViewById(R.id.tv_item_school).performClick();
        assertTrue(TestSupport.waitFor(school::isFinishing));
        // No result is handed back here, yet info already shows the new school, so the school
        // screen updates the profile without going through onActivityResult.
        assertEquals("麓山国际实验学校", text(info, R.id.tv_school));
        MineInfoActivity again = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(again, R.id.tv_school).equals("麓山国际实验学校")));
    }

    @Test
    public void changePhoneAfterCheckingOldOneWithSmsCodes() {
        login("13800000001", "123456");
        UserInfoActivity user = fromMeTab(R.id.rl_user_info, UserInfoActivity.class);
        assertEquals("10001", text(user, R.id.tv_number));
        assertEquals("13800000001", text(user, R.id.tv_phone));
        ChangePhoneActivity change = open(user, R.id.ll_bind_phone, ChangePhoneActivity.class);
        change.findViewById(R.id.tv_obtain_sms_code).performClick();
        // The server records the code it sent for each phone; the test waits for it and then types
        // a wrong one.
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13800000001") != null));
        ((EditText) change.findViewById(R.id.et_sms_code_or_password)).setText("000000"); // a wrong code
        change.findViewById(R.id.btn_next).performClick();
        // A wrong code opens a dialog that holds tv_ok; its tv_title carries the message, and the
        // screen stays open.
        assertTrue(TestSupport.waitFor(() -> shown(R.id.tv_ok) != null));
        assertEquals("验证码错误", ((TextView) shown(R.id.tv_ok).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.et_sms_code_or_password)).setText(server.sentSmsCode("13800000001"));
        change.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitFor(change::isFinishing));

        // Once the old number is confirmed, the check screen finishes and starts the bind screen,
        // with BIND_PHONE_TYPE 2 for a change of phone.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("BIND_PHONE_TYPE", 0));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_username)).setText("13900009999");
        bind.findViewById(R.id.tv_obtain_sms_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13900009999") != null));
        ((EditText) bind.findViewById(R.id.et_sms_code_or_password)).setText(server.sentSmsCode("13900009999"));
        bind.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        // The user-info screen, still open, shows the new number without a result handed back.
        assertEquals("13900009999", text(user, R.id.tv_phone));
        // The server's record is now found under the new phone and keeps the real name, so the
        // account was moved rather than recreated.
        assertEquals("张小明", server.storedUser("13900009999").get("realName").getAsString());
    }

    @Test
    public void nicknameAndIntroScreensSaveAndReturnTheirValue() {
        login("13800000001", "123456");
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_name).equals("张小明")));
        // onClick is called directly with the view, since a click on the view would not reach it.
        info.onClick(info.findViewById(R.id.tv_nickname)); // the case nothing wires
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        // The editor receives the current nickname under nick_name_key and returns the new one
        // under the same key.
        assertEquals("小明", edit.getStringExtra("nick_name_key"));
        EditNicknameActivity nick = Robolectric.buildActivity(EditNicknameActivity.class, edit).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("明明");
        nick.findViewById(R.id.tv_right).performClick();
        assertTrue(TestSupport.waitFor(nick::isFinishing));
        assertEquals("明明", shadowOf(nick).getResultIntent().getStringExtra("nick_name_key"));

        info.onClick(info.findViewById(R.id.ll_setting_intro));
        SettingIntroActivity intro = Robolectric.buildActivity(SettingIntroActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) intro.findViewById(R.id.et_content)).setText("爱学习");
        intro.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitFor(intro::isFinishing));
        assertEquals("爱学习", shadowOf(intro).getResultIntent().getStringExtra("INTRO_STRING"));
        // Both edits are also saved on the server, in the user's nickName and desc fields.
        JsonObject stored = server.storedUser("13800000001");
        assertEquals("明明", stored.get("nickName").getAsString());
        assertEquals("爱学习", stored.get("desc").getAsString());
    }

    @Test
    public void receiverAddressIsCheckedSavedAndReturned() {
        login("13800000001", "123456");
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_name).equals("张小明")));
        // onClick is again called directly, as for the nickname.
        info.onClick(info.findViewById(R.id.tv_receive)); // the case nothing wires
        ShadowActivity.IntentForResult start = shadowOf(info).getNextStartedActivityForResult();
        ReceiveInfoActivity receive = Robolectric.buildActivity(ReceiveInfoActivity.class, start.intent).setup().get();
        // The form opens prefilled from the stored address; text() reads the EditText through its
        // TextView base.
        assertEquals("张爸爸", text(receive, R.id.et_name));
        assertEquals("湖南省,长沙市,岳麓区", text(receive, R.id.tv_area));
        ((EditText) receive.findViewById(R.id.et_phone)).setText("1380000");
        receive.findViewById(R.id.tv_save).performClick();
        // A seven-digit phone is rejected at once with a toast, so no wait is needed.
        assertEquals("电话格式不对", toast());

        ((EditText) receive.findViewById(R.id.et_phone)).setText("13700000000");
        receive.findViewById(R.id.tv_area).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(receive).getNextStartedActivityForResult();
        ChoiceAreaActivity area = Robolectric.buildActivity(ChoiceAreaActivity.class, pick.intent).setup().get();
        ListView regions = (ListView) area.findViewById(R.id.lv_city);
        // Same as choose(), but without going back a tab.
        for (String name : new String[]{"湖南省", "长沙市", "开福区"}) {
            assertTrue(TestSupport.waitFor(() -> row(regions, name) >= 0));
            int i = row(regions, name);
            regions.performItemClick(regions.getAdapter().getView(i, null, regions), i, i);
        }
        // Opened for a result from the address form, the area screen finishes itself right on the
        // district click, instead of starting the school screen as it does from the profile.
        assertTrue(area.isFinishing());
        shadowOf(receive).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("湖南省,长沙市,开福区", text(receive, R.id.tv_area));
        ((EditText) receive.findViewById(R.id.et_address)).setText("新河路1号");
        receive.findViewById(R.id.tv_save).performClick();
        assertTrue(TestSupport.waitFor(receive::isFinishing));
        // The returned Address holds the district in its country field.
        Address back = (Address) shadowOf(receive).getResultIntent().getSerializableExtra("key_address_info");
        assertEquals("开福区", back.country);
        JsonObject stored = server.storedUser("13800000001").getAsJsonObject("addressInfo");
        // The server stores the area as region codes joined by commas, not as the names shown.
        assertEquals("43,4301,430105", stored.get("addressStr").getAsString());
        assertEquals("13700000000", stored.get("tel").getAsString());
    }

    @Test
    public void profileWithoutGradeOrAvatarOpensButWillNotClose() {
        login("13800000002", "654321");
        // The previous default handler is saved so it can be restored.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // Catches exceptions that worker threads would otherwise lose, so a crash off the main
        // thread can fail this test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.set(e));
        MineInfoActivity info = fromMeTab(R.id.rl_edit_profile, MineInfoActivity.class);
        assertTrue(TestSupport.waitFor(() -> text(info, R.id.tv_name).equals("李小红")));
        // the loaded profile clears the avatar's cache on a worker thread, which must not throw for a user without one
        long end = System.currentTimeMillis() + 1000;
        // The result of this wait is ignored on purpose: it only lets up to about one second pass,
        // unless an exception arrives sooner.
        TestSupport.waitFor(() -> thrown.get() != null || System.currentTimeMillis() > end);
        // The handler is restored before asserting, so a failure does not leave it installed for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The message is the exception's string ("null" when none), so a failure shows what was
        // thrown.
        assertNull(String.valueOf(thrown.get()), thrown.get());
        assertEquals("", text(info, R.id.tv_grade));
        // Going back with an empty grade shows a toast, and the screen is not finished.
        info.findViewById(R.id.go_back).performClick();
        assertEquals("请填写年级!", toast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void bindPhoneNeedsValidFreeNumber() {
        login("13800000001", "123456");
        // The bind screen is started straight from the application context with an empty string
        // and type 1, not through the profile screens.
        UIHelper.goBindPhoneActivity(RuntimeEnvironment.getApplication(), "", 1);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        EditText phone = (EditText) bind.findViewById(R.id.et_username);
        phone.setText("1380000");
        // With a seven-digit number, both the code button and the next button stay disabled.
        assertFalse(bind.findViewById(R.id.tv_obtain_sms_code).isEnabled());
        assertFalse(bind.findViewById(R.id.btn_next).isEnabled());

        phone.setText("13800000002"); // another account's phone
        bind.findViewById(R.id.tv_obtain_sms_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13800000002") != null));
        ((EditText) bind.findViewById(R.id.et_sms_code_or_password)).setText(server.sentSmsCode("13800000002"));
        bind.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitFor(() -> shown(R.id.tv_ok) != null));
        assertEquals("该手机号已被其他账号绑定", ((TextView) shown(R.id.tv_ok).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(bind.isFinishing());
        // The rejected bind leaves the logged-in user's mobile unchanged.
        assertEquals("13800000001", UserManager.getInstance().getLoginUser().mobile);
    }

    /** The last dialog on screen that holds this view, or null. */
    static Dialog shown(int id) {
        Dialog found = null;
        // found is overwritten on each match, so the last matching dialog in getShownDialogs order
        // wins; isShowing skips dismissed dialogs that are still listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** The row of a list whose view shows the given words, or -1. */
    static int row(ListView lv, String words) {
        // The adapter is checked on every pass, so a list with no adapter yet gives -1, which the
        // waits in choose() treat as not ready. Each row is built afresh with getView, so rows off
        // screen are searched too.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (withText(lv.getAdapter().getView(i, null, lv), words) != null) return i;
        }
        return -1;
    }

    static View withText(View v, String words) {
        // The whole text must equal words, not just contain it; the search is depth first and
        // returns the first match in child order.
        if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void writeJpeg(File f, int size) throws Exception {
        // The crop output's directory may not exist yet; the result of mkdirs is not checked.
        f.getParentFile().mkdirs();
        // A blank bitmap of size x size pixels, saved as a JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
