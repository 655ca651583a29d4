/*
 * Checks the profile screen reached from the mine page: stored user fields, nickname and gender
 * edits, and avatar upload from the camera with a crop or from the album. profile logs in as the
 * given seed user, so each test picks the account whose data it asserts. takePhoto grants the
 * camera, taps the photo option in the header popup and answers the camera request with the given
 * result code.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braroro.aicoolgo.ui.mine.PersonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {
    private PersonActivity profile(String phone) {
        login(phone, PASSWORD);
        mine();
        click(R.id.layout_mine);
        return host.current(PersonActivity.class);
    }

    @Test
    public void profileShowsTheStoredUser() {
        // This seed user carries the nickname, gender, recommender and code asserted below.
        profile("13800000002");
        assertEquals("晨跑小王", text(R.id.txt_nickname));
        assertEquals("女", text(R.id.txt_gender));
        assertEquals("走路达人", text(R.id.txt_recommender));
        assertEquals("AK0002", text(R.id.txt_recommendation_code));
    }

    private void takePhoto(int resultCode) throws Exception {
        allowCamera();
        click(R.id.img_header);
        tapInPopup(R.id.txt_takephoto);
        // The result code decides the path: RESULT_OK goes on to the crop screen, while
        // RESULT_CANCELED returns straight to the profile.
        camera(resultCode);
    }

    @Test
    public void avatarIsCroppedToASquareOf180AndUploaded() throws Exception {
        profile(PHONE);
        takePhoto(Activity.RESULT_OK);
        click(R.id.txt_crop_ok);
        host.current(PersonActivity.class);
        String img = BaseApplication.getInstance().getUser().getImg();
        // The uploaded URL is passed as the assertion message, so a failure shows it.
        assertTrue(img, img.contains("/img/up/"));
        try (InputStream in = new URL(img).openStream()) {
            Bitmap avatar = BitmapFactory.decodeStream(in);
            // Fetches the uploaded file back over HTTP to check that the crop produced 180 by 180
            // pixels.
            assertEquals(180, avatar.getWidth());
            assertEquals(180, avatar.getHeight());
        }
    }

    @Test
    public void cancelledPhotoOpensNoCrop() throws Exception {
        profile(PHONE);
        takePhoto(Activity.RESULT_CANCELED);
        // Passes only if the profile is current again, meaning no crop screen took its place.
        host.current(PersonActivity.class);
    }

    @Test
    public void nicknameIsSavedAndShown() {
        profile(PHONE);
        click(R.id.layout_nickname);
        type(R.id.edt_name, "夜跑老张");
        click(R.id.btn_ok);
        host.current(PersonActivity.class);
        assertEquals("夜跑老张", text(R.id.txt_nickname));
    }

    @Test
    public void genderIsSavedAndShown() {
        profile("13800000002");
        click(R.id.layout_gender);
        tapInPopup(R.id.txt_male);
        assertEquals("男", text(R.id.txt_gender));
        // Choosing male updates the label and also stores sex as "1" on the cached user.
        assertEquals("1", BaseApplication.getInstance().getUser().getSex());
    }

    @Test
    public void settingsShowTheAccount() {
        settings(PHONE);
        assertEquals(PHONE, text(R.id.txt_phone));
        assertEquals("LV2", text(R.id.txt_level));
        assertTrue(text(R.id.txt_version).startsWith("V"));
        assertEquals("重置登录密码", text(R.id.txt_login_pwd));
        assertEquals("重置支付密码", text(R.id.txt_pay_pwd));
        assertEquals("已认证", text(R.id.txt_certification_status));
    }

    @Test
    public void logoutClearsTheUserAndShowsLogin() {
        login();
        logout();
        host.current(LoginActivity.class);
        assertNull(BaseApplication.getInstance().getUser());
        // With true as the default, the check also fails when the isLogin key is missing, not only
        // when it is true.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }

    @Test
    public void smallGifFromTheAlbumIsUploadedAsTheAvatar() throws Exception {
        // Puts a GIF in the album before the profile opens; the uploaded path must keep the .gif
        // extension.
        FeedbackTest.albumOfGif();
        profile(PHONE);
        allowCamera();
        click(R.id.img_header);
        tapInPopup(R.id.txt_album);
        // Answers the latest system intent, the album pick, with a content URI for the picked
        // image.
        host.reply(host.systemIntents().get(host.systemIntents().size() - 1), Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        host.current(PersonActivity.class);
        String img = BaseApplication.getInstance().getUser().getImg();
        assertTrue(img, img.contains("/img/up/") && img.endsWith(".gif"));
    }
}
