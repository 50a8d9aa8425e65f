/*
 * Robolectric tests of the my-centre screens: the user summary on MainActivity's my tab, the head
 * picture upload, profile editing, favourites, feedback and the about screen. Each test logs in
 * through the inherited login helper, starts screens, taps views and waits on toasts, list counts
 * or ACache entries as signs that a server reply has been handled. The ACache of the test
 * application is state shared with the app: myTab clears the user entry so its wait sees a fresh
 * reply, and toggle reads the login token from it to change favourites without any screen taking
 * part. The head-picture test swaps the static sPath by reflection and restores it, with the
 * external storage state, in a finally block.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.activity.MyAllocateActivity;
import com.zalmelia.fms.activity.MyEditorActivity;
import com.zalmelia.fms.activity.MyGuanyuActivity;
import com.zalmelia.fms.activity.MyPersonalCreateActivity;
import com.zalmelia.fms.activity.MyShezhiActivity;
import com.zalmelia.fms.activity.MyShouChangActivity;
import com.zalmelia.fms.activity.MyYijianActivity;
import com.zalmelia.fms.entity.req.Req_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.view.SelectPicPopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** My centre, my information with the head picture, edit profile, favourites, feedback, about. */
public class MyCentreTest extends AppTest {

    /**
     * The ACache of the Robolectric application, the store the waits below read and clear.
     */
    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's TextWatchers, as typing would, without any key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Only the latest toast is compared, so a toast replaced by another before the check is missed
     * and the wait goes on.
     */
    private static void toast(final String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** MainActivity on the my tab, its fragment's profile request answered. */
    private static MainActivity myTab() {
        // Removed first so the wait below is met by the reply to this tab's request and not by a
        // value left from before.
        cache().remove(Constant.KEY_MESSAGE_USER_DATA);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_my).performClick();
        waitFor(() -> cache().getAsObject(Constant.KEY_MESSAGE_USER_DATA) != null);
        return main;
    }

    @Test
    public void myCentreShowsTheUserAndOpensItsEntries() {
        login(UNQUALIFIED, PASSWORD);
        MainActivity main = myTab();
        assertEquals("投资人", text(main, R.id.my_fragment_tv_name));
        assertEquals("电话：" + UNQUALIFIED, text(main, R.id.my_fragment_personal_create_tv_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_fragment_personal_create_tv_noapprove).getVisibility());
        // Parallel arrays: entries[i] must start screens[i], so both keep the same length and
        // order.
        int[] entries = {R.id.my_fragment_personal_create_ll_information, R.id.my_fragment_personal_create_ll_shouchang,
                R.id.my_fragment_personal_create_ll_yijian, R.id.my_fragment_personal_create_ll_shezhi,
                R.id.my_fragment_personal_create_ll_guanyu, R.id.my_fragment_personal_create_tv_noapprove};
        Class<?>[] screens = {MyPersonalCreateActivity.class, MyShouChangActivity.class, MyYijianActivity.class,
                MyShezhiActivity.class, MyGuanyuActivity.class, MyAllocateActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // tap; a tap that starts nothing gives null and a NullPointerException.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aCroppedHeadPictureIsUploadedShownAndCached() throws Exception {
        login(UNQUALIFIED, PASSWORD);
        MyPersonalCreateActivity act = start(MyPersonalCreateActivity.class);
        // The tap on the head opens a SelectPicPopupWindow, checked below.
        act.findViewById(R.id.personal_create_activity_im_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SelectPicPopupWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity shadow = shadowOf(act);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data must lead to a crop request on the camera's output URI,
        // checked below.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // the crop hands its picture back inline; the code keeps it as the file sPath/head.jpg
        // (on a device /sdcard/myHead/): here the external storage of the test
        Field path = MyPersonalCreateActivity.class.getDeclaredField("sPath");
        path.setAccessible(true);
        Object old = path.get(null);
        File dir = new File(Environment.getExternalStorageDirectory(), "myHead");
        dir.mkdirs();
        // An 8 by 8 image file is placed at dir/head.jpg before the crop result comes in.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "head.jpg"));
        // A 150 by 150 bitmap goes back in the "data" extra, the way the crop returns its picture.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        try {
            // The trailing slash matters since head.jpg is appended to sPath.
            path.set(null, dir.getPath() + "/");
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            toast("上传成功");

            // storage unmounted: no picture is kept, nothing is posted and the failure shows at once
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            // The none directory is never created, so with storage unmounted no file can be kept
            // there.
            path.set(null, new File(dir, "none").getPath() + "/");
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            // Read at once with no wait: the failure toast and the hidden loading overlay come
            // before anything is posted.
            assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, act.findViewById(R.id.presonal_create_activity_fl_loading).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the storage state and sPath do not leak into
            // later tests.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            path.set(null, old);
        }
        // The URL cached from the first, successful upload must point under the test server's head
        // path.
        final String url = cache().getAsString(Constant.KEY_MESSAGE_HEADURL);
        assertTrue(url, url.startsWith(server.baseUrl() + "/fmsmgr/head/"));
        assertEquals(View.GONE, act.findViewById(R.id.presonal_create_activity_fl_loading).getVisibility());
        final ImageView head = (ImageView) act.findViewById(R.id.personal_create_activity_im_head);
        // Waits until ImageLoader's memory cache holds a bitmap for that URL and the head
        // ImageView shows that very bitmap, compared by identity.
        waitFor(() -> {
            List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                    ImageLoader.getInstance().getMemoryCache());
            return !loaded.isEmpty() && ((BitmapDrawable) head.getDrawable()).getBitmap() == loaded.get(0);
        });
    }

    @Test
    public void anEditedProfileIsSavedAndComesBackFromTheServer() {
        login(QUALIFIED, PASSWORD);
        MainActivity main = myTab();
        assertEquals("张明", text(main, R.id.my_fragment_tv_name));
        // Qualified user: the not-approved label is gone, unlike for the unqualified user in the
        // first test.
        assertEquals(View.GONE, main.findViewById(R.id.my_fragment_personal_create_tv_noapprove).getVisibility());
        final MyEditorActivity ed = start(MyEditorActivity.class);
        assertEquals("张明", text(ed, R.id.editor_activity_et_name));
        assertEquals("身份证", text(ed, R.id.editor_activity_et_id_card));
        ed.findViewById(R.id.editor_activity_im_up_other).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.view_id_card_choose_lv);
        // Position 1 of the type list is the passport entry, which replaces the ID-card text.
        types.performItemClick(null, 1, 1);
        assertEquals("护照", text(ed, R.id.editor_activity_et_id_card));
        type(ed, R.id.editor_activity_et_write_id_card, "E12345678");
        type(ed, R.id.editor_activity_et_professional, "工程师");
        // An address with no @ is refused with a toast and the form stays open, so the fields
        // typed so far are kept for the second try.
        type(ed, R.id.editor_activity_et_email, "zhangming.example");
        ed.findViewById(R.id.editor_activity_tv_ok).performClick();
        toast("邮箱格式不正确");
        type(ed, R.id.editor_activity_et_email, "zm@zalmelia.example");
        type(ed, R.id.editor_activity_et_qq, "10001");
        ed.findViewById(R.id.editor_activity_tv_ok).performClick();
        // The activity finishes only after the save is answered; the success toast is then the
        // latest.
        waitFor(() -> ed.isFinishing());
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());

        // myTab clears and reloads the cached user data, so the info screen started next shows
        // what the server now holds.
        myTab();
        MyPersonalCreateActivity info = start(MyPersonalCreateActivity.class);
        assertEquals("护照：", text(info, R.id.presonal_create_activity_id_card_type));
        // The five fields are compared as one list so a mismatch shows all of them.
        assertEquals(Arrays.asList("张明", "E12345678", "工程师", "zm@zalmelia.example", "10001"),
                Arrays.asList(text(info, R.id.presonal_create_activity_tv_name),
                        text(info, R.id.presonal_create_activity_id_card),
                        text(info, R.id.presonal_create_activity_professional),
                        text(info, R.id.presonal_create_activity_email), text(info, R.id.presonal_create_activity_qq)));
    }

    /**
     * The wrapped adapter, so header and footer rows of the pull-to-refresh list are not counted.
     */
    private static ListAdapter rows(MyShouChangActivity act) {
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.shou_chang_activity_lv_product))
                .getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String rowName(MyShouChangActivity act, int i) {
        View row = rows(act).getView(i, null, null);
        return ((TextView) row.findViewById(R.id.product_list_fragment_adapter_item_tv_product_name)).getText()
                .toString();
    }

    @Test
    public void favouritesListTheUsersProductsAndAStarRemovesOne() {
        login(QUALIFIED, PASSWORD);
        final MyShouChangActivity act = start(MyShouChangActivity.class);
        // The qualified user starts with two favourites.
        waitFor(() -> rows(act).getCount() == 2);
        assertEquals("泽美量化对冲1号", rowName(act, 0));
        assertEquals("泽美稳健增长1号", rowName(act, 1));
        rows(act).getView(0, null, null).findViewById(R.id.product_list_fragment_adapter_item_im_collection)
                .performClick();
        toast("取消收藏成功");
        // The removed product leaves the list and one row remains.
        waitFor(() -> rows(act).getCount() == 1);
        assertEquals("泽美稳健增长1号", rowName(act, 0));
        // removed elsewhere meanwhile, the star of its row adds it back (10068): the list reloads
        toggle("1");
        rows(act).getView(0, null, null).findViewById(R.id.product_list_fragment_adapter_item_im_collection)
                .performClick();
        toast("收藏成功");
        waitFor(() -> rows(act).getCount() == 1);

        login(UNQUALIFIED, PASSWORD);
        // A fresh screen for the unqualified user, who has no favourites.
        final MyShouChangActivity none = start(MyShouChangActivity.class);
        waitFor(() -> none.findViewById(R.id.shou_chang_activity_tv_noproduct).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none).getCount());
        // a favourite added elsewhere comes with a pull down, and the empty label goes
        toggle("2");
        // toggle on product 2 adds it on the server; the pull-down listener is then called
        // directly from its private field.
        PullToRefreshListView pull = (PullToRefreshListView) none.findViewById(R.id.shou_chang_activity_lv_product);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(pull, "mOnRefreshListener2"))
                .onPullDownToRefresh(pull);
        waitFor(() -> rows(none).getCount() == 1);
        assertEquals(View.GONE, none.findViewById(R.id.shou_chang_activity_tv_noproduct).getVisibility());
    }

    /** The user's favourite toggled on the server, as from another screen. */
    private static void toggle(String product) {
        Req_CollectionOrCancel req = new Req_CollectionOrCancel();
        // The token comes from the login record under KEY_MY_DATA, so the last login decides whose
        // favourite changes.
        req.token = ((Resp_Login.Login) cache().getAsObject(Constant.KEY_MY_DATA)).token;
        req.Id = product;
        // Sent straight to the server with ask, so no screen learns of it until it reloads.
        ask(req);
    }

    @Test
    public void feedbackCountsCharactersRefusesEmptyFieldsAndReachesTheServer() throws Exception {
        login(UNQUALIFIED, PASSWORD);
        final MyYijianActivity act = start(MyYijianActivity.class);
        // The counter shows the characters left out of 500.
        assertEquals("500/500", text(act, R.id.yijian_activity_tv_max));
        EditText content = (EditText) act.findViewById(R.id.yijian_activity_et_yijian_kuang);
        // Fills the field with 500 characters by replacing the NULs of a 500-char array, then
        // inserts one more at the end; the length stays 500, so the extra character is refused,
        // and the counter reads 0 left.
        content.setText(new String(new char[500]).replace('\0', '好'));
        content.setSelection(500);
        content.getText().insert(500, "多");
        assertEquals(500, content.length());
        assertEquals("0/500", text(act, R.id.yijian_activity_tv_max));

        content.setText("");
        // Contact is filled so only the empty content triggers the refusal.
        type(act, R.id.yijian_activity_et_lianxi, UNQUALIFIED);
        act.findViewById(R.id.yijian_activity_tv_tijiao).performClick();
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        content.setText("希望增加净值提醒");
        // Eight characters typed: 500 - 8 = 492 left.
        assertEquals("492/500", text(act, R.id.yijian_activity_tv_max));
        act.findViewById(R.id.yijian_activity_tv_tijiao).performClick();
        waitFor(() -> act.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The test server's output, decoded as UTF-8, must hold the feedback line with both
        // fields.
        assertTrue(serverOut.toString("UTF-8").contains("FEEDBACK contact=" + UNQUALIFIED + " content=希望增加净值提醒"));
    }

    @Test
    public void aboutShowsTheVersionAndTheCustomerPhoneOpensTheDialer() {
        start(MainActivity.class);
        // MainActivity is started first and the customer phone awaited in the cache before the
        // about screen reads it.
        waitFor(() -> cache().getAsString(Constant.KEY_PHONE_CUSTOMER) != null);
        MyGuanyuActivity about = start(MyGuanyuActivity.class);
        assertEquals("1.0.4", text(about, R.id.guanyu_activity_tv_version_number));
        assertEquals("400-000-0000", text(about, R.id.guanyu_activity_tv_customer_phone));
        about.findViewById(R.id.guanyu_activity_ll_customer_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // The dial intent is an ACTION_VIEW on a tel: URI built from the shown number.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
