/*
 * Covers the pages reached from the mine grid. These are the team page with its activity counts
 * and members, the recruit and explanation pages, the star-talent levels and the identity
 * placeholder pages. The spread page is covered too, with its one-time tip, link copy and picture
 * save. grid logs in, opens the mine page, clicks a grid cell by position and settles, so each
 * test starts on the page that cell opens. The tests use positions 0, 2 and 4.
 */
package com.braroro.aicoolgo;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braroro.aicoolgo.ui.mine.MyIdentityActivity;
import com.braroro.aicoolgo.ui.mine.MyTeamActivity;
import com.braroro.aicoolgo.ui.mine.NullActivity;
import com.braroro.aicoolgo.ui.mine.SpreadWebActivity;
import com.braroro.aicoolgo.ui.mine.StarTalentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import apphost.WebViewPicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeamTest extends AppTest {
    private void grid(int position) {
        login();
        mine();
        GridView grid = view(R.id.gv_mine);
        // A null view, with the position reused as the id, still fires the grid's item listener
        // without touching a child view.
        grid.performItemClick(null, position, position);
        // Settles so that the started activity is current before the test reads it.
        host.settle();
    }

    private String title() {
        return text(R.id.text_title);
    }

    @Test
    public void teamShowsActivityAndMembers() {
        grid(0);
        host.current(MyTeamActivity.class);
        assertEquals("60", text(R.id.txt_direct_active_num));
        assertEquals("15", text(R.id.txt_team_active_num));
        assertEquals("0", text(R.id.txt_area_active_num));
        View member = row(view(R.id.rv_myteam), 0);
        // The member name comes as one string, with padding spaces and the verified marker.
        assertEquals("晨跑小王    (已实名)", text(member, R.id.txt_name));
        assertEquals("装备活跃度0", text(member, R.id.txt_equip_active));
    }

    @Test
    public void teamOpensRecruitAndExplanations() {
        grid(0);
        click(R.id.title_right);
        // The title is read from whichever screen is current, before its class is checked.
        assertEquals("推广招募", title());
        host.current(SpreadWebActivity.class);
        host.back();
        click(R.id.layout_little_active);
        assertEquals("小区活跃度", title());
        host.back();
        click(R.id.layout_team_active);
        assertEquals("团队活跃度", title());
    }

    @Test
    public void starTalentListsTheLevelsAndHelp() {
        grid(4);
        click(R.id.layout_startalent);
        host.current(StarTalentActivity.class);
        View level = row(view(R.id.rv_startalent), 0);
        assertEquals("一星达人", text(level, R.id.txt_star));
        assertEquals("有效直推≥5", text(level, R.id.tv_referrerNum));
        assertEquals("共享全球手续费1%", text(level, R.id.tv_tip));
        click(R.id.btn_right);
        // The help button opens a CommonWebActivity titled for activity details.
        assertEquals("活跃度详情", host.current(CommonWebActivity.class).<TextView>findViewById(R.id.text_title).getText().toString());
    }

    @Test
    public void identityOpensThePlaceholderPages() {
        grid(4);
        host.current(MyIdentityActivity.class);
        click(R.id.layout_citypartner);
        // Placeholder entries open NullActivity with the entry's name as its title.
        assertEquals("城市合伙人", host.current(NullActivity.class).<TextView>findViewById(R.id.text_title).getText().toString());
        host.back();
        click(R.id.layout_volunteer);
        assertEquals("义工", title());
    }

    @Test
    public void spreadPageTipIsShownUntilConfirmed() {
        grid(2);
        host.current(SpreadWebActivity.class);
        assertEquals("推广招募", title());
        tapInPopup(R.id.txt_ok);
        // The false default makes this check fail unless confirming the popup actually wrote the
        // flag as true.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getBoolean("is_spread_tip_show", false));
    }

    @Test
    @Config(shadows = WebViewPicture.class)
    public void spreadPageCopiesTheInviteLinkAndSavesAPicture() {
        allowCamera();
        grid(2);
        click(R.id.btn_right);
        tapInPopup(R.id.txt_spread_link);
        tapInDialog(R.id.txt_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite link is copied as a URI clip item ending in the user's code.
        assertEquals("http://api.invite-host.example/register?code=AK0001", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        click(R.id.btn_right);
        tapInPopup(R.id.txt_savetoalbum);
        assertEquals("保存成功", toast());
        // The saved picture is written as a file in the external storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "aicoolgo.jpg").isFile());
    }
}
