package com.braroro.aicoolgo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTest {
    @Test
    public void loginOpensTheMainTabs() {
        MainActivity main = login();
        assertEquals(PHONE, BaseApplication.getInstance().getUser().getPhone());
    }
}
