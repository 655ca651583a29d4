/*
 * Drives help articles, the my-feedback list and the feedback editor against the host's server.
 * Feedback is posted straight through OrderTest.api, and answeredFeedback has the server reply to
 * it, so lists open on known content. Photos come from two fakes: AppTest.camera writes a picture
 * for the camera intent, and Pictures, registered under MediaStore.AUTHORITY, serves file paths as
 * the album. Pictures holds its paths in a static list shared by every test, so both album helpers
 * clear it before filling it.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.braroro.aicoolgo.pictures.AlbumActivity;
import com.braroro.aicoolgo.photo.CropImageUI;
import com.braroro.aicoolgo.ui.mine.EditFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.HelpAndFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.MyFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.ShowBigImgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTest {
    /** The device's picture store as AlbumActivity reads it: the DATA column of each picture, newest first. */
    public static class Pictures extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and order: one DATA row per path, in list order, so the
         * list order is the order the album sees.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Same type for every uri, the GIF included.
            return "image/png";
        }

        /**
         * Writes are not stored: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] picture(String name) throws Exception {
        // Resolved against the working directory; albumOf(4) needs p1.png to p4.png there.
        return Files.readAllBytes(Paths.get("stubs/server/img", name));
    }

    private void openHelp() {
        login();
        mine();
        GridView grid = view(R.id.gv_mine);
        // Item 5 of the Mine grid, clicked with no view, opens help and feedback.
        grid.performItemClick(null, 5, 5);
        host.settle();
        host.current(HelpAndFeedbackActivity.class);
    }

    /** A feedback item with two of the server's pictures, answered by the platform. */
    private void answeredFeedback() throws Exception {
        // Swapping "/API/v1/" for "/img/" points at the server's picture folder, so both img URLs
        // name files it can serve.
        String base = host.server.baseUrl().replace("/API/v1/", "/img/");
        String reply = OrderTest.api(host, "feedback", "category=bug&content=step+count+stops&contact=13800000001&img=" + base + "p1.png," + base + "p2.png");
        // The greedy regex keeps the digits of the last "id" in the reply: a reply holding
        // "id":"7" yields "7", and with no id the whole reply passes through unchanged.
        host.server.replyFeedback(reply.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"), "已修复");
    }

    private View feedbackRow(int position) {
        return row(view(R.id.rv_feedback), position);
    }

    @Test
    public void helpListsTheArticlesAndOpensOne() {
        openHelp();
        RecyclerView list = view(R.id.rv_help);
        assertEquals(3, host.current(HelpAndFeedbackActivity.class).getMList().size());
        String title = host.current(HelpAndFeedbackActivity.class).getMList().get(0).getTitle();
        String id = host.current(HelpAndFeedbackActivity.class).getMList().get(0).getId();
        // The first row shows the article's title; tapping it loads the article URL built from its
        // id.
        assertTrue(find(row(list, 0), title) != null);
        click(row(list, 0));
        assertEquals("帮助详情", text(R.id.text_title));
        assertEquals("http://api.shop.example/articles/" + id, shadowOf((android.webkit.WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void myFeedbackShowsTheReplyAndTheImagesFullSize() throws Exception {
        openHelp();
        answeredFeedback();
        click(R.id.txt_feedback);
        View row = feedbackRow(0);
        assertEquals("step count stops", text(row, R.id.txt_feedback_content));
        // The server's reply turns the status to "已处理", where new feedback shows "待处理".
        assertEquals("已处理", text(row, R.id.txt_feedback_status));
        assertEquals("爱酷走：已修复", text(row, R.id.txt_offical_response));
        LinearLayout images = row.findViewById(R.id.layout_img_container);
        assertEquals(2, images.getChildCount());
        // Tapping the second picture, child 1, opens the viewer reading "1/2".
        click(images.getChildAt(1));
        host.current(ShowBigImgActivity.class);
        assertEquals("1/2", text(R.id.txt_img_index));
    }

    @Test
    public void deleteFeedbackAfterConfirming() throws Exception {
        openHelp();
        answeredFeedback();
        click(R.id.txt_feedback);
        click(feedbackRow(0).findViewById(R.id.img_del));
        tapInDialog(R.id.txt_ok);
        // Empty right after the confirm and again after reopening, so the delete reached the
        // server.
        assertEquals(0, host.current(MyFeedbackActivity.class).getMList().size());
        host.back();
        click(R.id.txt_feedback);
        assertEquals(0, host.current(MyFeedbackActivity.class).getMList().size());
    }

    private static PopupWindow popup() {
        // Null until some popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View tile(int position) {
        GridView grid = view(R.id.gv_feedback);
        // Builds a fresh view from the adapter, with no convertView, rather than taking a child of
        // the grid, so any position can be built whether or not it is laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the add tile and picks the source in the photo sheet. */
    private void addPhoto(String source) {
        // The last tile is the add tile; if no sheet shows after the tap, the app asked for
        // permissions first, so they are granted and the sheet then shows.
        click(tile(((GridView) view(R.id.gv_feedback)).getAdapter().getCount() - 1).findViewById(R.id.post_image));
        if (popup() == null || !popup().isShowing()) {
            allowPermissions();
        }
        click(find(popup().getContentView(), source));
    }

    private void openEditor() {
        openHelp();
        click(R.id.txt_feedback);
        click(R.id.layout_feedback);
        host.current(EditFeedbackActivity.class);
    }

    /** Puts pictures in the device's picture store, as AlbumActivity finds them. */
    private static void albumOf(int count) throws Exception {
        // Cleared first, as the list outlives each test; the files are copies of the server's
        // p1.png, p2.png and so on.
        Pictures.paths.clear();
        for (int i = 1; i <= count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album" + i + ".png");
            Files.write(file.toPath(), picture("p" + i + ".png"));
            Pictures.paths.add(file.getPath());
        }
        // Registers Pictures for the media authority, so the album's queries reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** Puts one small GIF in the device's picture store, as the album pickers find it. */
    static void albumOfGif() throws Exception {
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.gif");
        Files.write(gif.toPath(), java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"));
        Pictures.paths.clear();
        Pictures.paths.add(gif.getPath());
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    @Test
    public void writeFeedbackWithACameraAndAnAlbumPhoto() throws Exception {
        albumOf(1);
        openEditor();
        click(R.id.layout_select_type);
        // Row 2 of the type list in the popup is the one labelled "bug反馈".
        click(row(popup().getContentView().findViewById(R.id.rv_refund), 2));
        assertEquals("bug反馈", text(R.id.txt_feedback_type));
        type(R.id.edt_feedback, "计步停了");
        type(R.id.edt_phone, "13800000001");
        addPhoto("拍照");
        // An OK camera result leads to the crop screen; confirming it adds the photo.
        camera(Activity.RESULT_OK);
        host.current(CropImageUI.class);
        click(R.id.txt_crop_ok);
        addPhoto("相册");
        host.current(AlbumActivity.class);
        GridView grid = view(R.id.gv_album);
        grid.performItemClick(null, 0, 0);
        click(R.id.txt_album_ok);
        // Two photos of the three allowed.
        assertEquals("2/3", text(R.id.txt_img_num));
        click(R.id.btn_ok);
        assertEquals("反馈成功", toast());
        // Submitting returns to the my-feedback list, newest at row 0.
        View row = feedbackRow(0);
        assertEquals("计步停了", text(row, R.id.txt_feedback_content));
        assertEquals("待处理", text(row, R.id.txt_feedback_status));
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.layout_img_container)).getChildCount());
    }

    @Test
    public void textStopsAt200AndPhotosAt3() throws Exception {
        albumOf(4);
        openEditor();
        // 250 characters typed, 200 kept, and the counter reads full.
        type(R.id.edt_feedback, new String(new char[250]).replace('\0', '步'));
        assertEquals(200, text(R.id.edt_feedback).length());
        assertEquals("200/200", text(R.id.txt_reason_num));
        addPhoto("相册");
        GridView grid = view(R.id.gv_album);
        // The fourth pick is refused with a toast and the selection stays at three.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, i);
            host.settle();
        }
        assertEquals("最多允许上传3张", toast());
        assertEquals("完成(3/3)", text(R.id.txt_album_ok));
        click(R.id.txt_album_ok);
        assertEquals("3/3", text(R.id.txt_img_num));
        // With three photos the add tile sits at position 3; tapping it only toasts and the editor
        // stays on top.
        click(tile(3).findViewById(R.id.post_image));
        assertEquals("最多允许上传3", toast());
        host.current(EditFeedbackActivity.class);
    }

    @Test
    public void myFeedbackPagesOnAfterADelete() throws Exception {
        openHelp();
        for (int i = 1; i <= 21; i++) {
            OrderTest.api(host, "feedback", "category=bug&content=note+" + i + "&contact=13800000001&img=");
        }
        click(R.id.txt_feedback);
        RecyclerView list = view(R.id.rv_feedback);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        // 21 posts, yet the list holds 20 after scrolling to its end.
        assertEquals(20, host.current(MyFeedbackActivity.class).getMList().size());
        // After one delete, scrolling to the end brings the list back to 20, the number left on
        // the server.
        click(feedbackRow(0).findViewById(R.id.img_del));
        tapInDialog(R.id.txt_ok);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(20, host.current(MyFeedbackActivity.class).getMList().size());
    }

    @Test
    public void editorLeavesTheEventBusWhenClosed() {
        openEditor();
        EditFeedbackActivity editor = host.current(EditFeedbackActivity.class);
        host.back();
        // Closing the editor unregisters it from the default EventBus.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(editor));
    }
}
