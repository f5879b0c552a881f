package com.mr.wang.scan.camera.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.support.SpHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.baidu.BaiduServer;

@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {
    private BaiduServer server;

    @Before
    public void setUp() throws Exception {
        server = BaiduServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 3: the first request has no valid token; the token is fetched, saved and the request re-sent once. */
    @Test
    public void recognizeFetchesTokenAndJoinsWords() throws Exception {
        List<Object> got = new ArrayList<>();
        OcrManager.recognize(OcrTesting.textImage("第一行\nsecond\n\nthird")).subscribe(got::add, got::add);
        OcrTesting.idleUntil(() -> !got.isEmpty());

        assertEquals("第一行secondthird", OcrManager.extractText((RecognitionResultBean) got.get(0)));
        List<BaiduServer.Received> ocr = server.received("/rest/2.0/ocr/v1/general_basic");
        List<BaiduServer.Received> token = server.received("/oauth/2.0/token");
        assertEquals(2, ocr.size());
        assertEquals(1, token.size());
        assertEquals(BaiduServer.CLIENT_ID, token.get(0).params.get("client_id"));
        String issued = ocr.get(1).params.get("access_token");
        assertTrue(server.tokens.contains(issued));
        assertEquals("CHN_ENG", ocr.get(1).params.get("language_type"));
        assertEquals(issued, SpHelper.getDefault().preferences.getString("access_token", ""));
    }
}
