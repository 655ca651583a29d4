package com.braroro.aicoolgo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineTest extends AppTest {
    @Test
    public void headerShowsTheProfile() {
        login();
        click(R.id.btn_mine);
        assertEquals("走路达人", text(R.id.txt_name_mine));
        assertEquals(PHONE, text(R.id.txt_phone));
        assertEquals("LV2", text(R.id.txt_level));
        assertEquals("500", text(R.id.txt_coin));
    }
}
