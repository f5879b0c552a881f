/*
 * Tests OcrManager's recognition calls against BaiduServer, which is started before each test and
 * stopped after it, and checks the requests it records per path. recognize and
 * recognizeWithLanguage return observables whose results arrive off the main thread. Each call
 * therefore collects values and errors into one list and waits with OcrTesting.idleUntil.
 * extractText and extractTextOrError are also checked directly on beans parsed with Gson.
 */
package com.mr.wang.scan.camera.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.support.SpHelper;

import com.google.gson.Gson;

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
    /**
     * Replaced inside savedTokenReusedAndNetworkFailureReported after a stop, so tearDown always
     * stops the current instance.
     */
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
        // Success and error both go into got, so the wait ends either way, and the cast below
        // fails if an error arrived.
        OcrManager.recognize(OcrTesting.textImage("第一行\nsecond\n\nthird")).subscribe(got::add, got::add);
        OcrTesting.idleUntil(() -> !got.isEmpty());

        // The image's lines come back joined with no separator, and the blank line adds nothing.
        assertEquals("第一行secondthird", OcrManager.extractText((RecognitionResultBean) got.get(0)));
        List<BaiduServer.Received> ocr = server.received("/rest/2.0/ocr/v1/general_basic");
        List<BaiduServer.Received> token = server.received("/oauth/2.0/token");
        assertEquals(2, ocr.size());
        assertEquals(1, token.size());
        assertEquals(BaiduServer.CLIENT_ID, token.get(0).params.get("client_id"));
        // The second OCR request is the retry, so its token must be one the server issued.
        String issued = ocr.get(1).params.get("access_token");
        assertTrue(server.tokens.contains(issued));
        assertEquals("CHN_ENG", ocr.get(1).params.get("language_type"));
        // The same token must also be saved under access_token in the default preferences for
        // later calls.
        assertEquals(issued, SpHelper.getDefault().preferences.getString("access_token", ""));
    }

    /** The saved token is sent as it is next time (no new fetch); a failing connection reaches the subscriber as an error. */
    @Test
    public void savedTokenReusedAndNetworkFailureReported() throws Exception {
        List<Object> got = new ArrayList<>();
        OcrManager.recognize(OcrTesting.textImage("一")).subscribe(got::add, got::add);
        // This first call fetches a token and retries, giving two OCR requests; the second call
        // adds a third.
        OcrTesting.idleUntil(() -> got.size() == 1);
        OcrManager.recognizeWithLanguage(OcrTesting.textImage("two"), "ENG").subscribe(got::add, got::add);
        OcrTesting.idleUntil(() -> got.size() == 2);

        assertEquals("two", OcrManager.extractText((RecognitionResultBean) got.get(1)));
        assertEquals(1, server.received("/oauth/2.0/token").size());
        List<BaiduServer.Received> ocr = server.received("/rest/2.0/ocr/v1/general_basic");
        assertEquals(3, ocr.size());
        // The retry and the following call send the same token, which shows no new fetch happened.
        assertEquals(ocr.get(1).params.get("access_token"), ocr.get(2).params.get("access_token"));
        assertEquals("ENG", ocr.get(2).params.get("language_type"));

        // With the server down the connection fails and the subscriber gets an IOException; a new
        // server is started so tearDown has one to stop.
        server.stop();
        OcrManager.recognize(OcrTesting.textImage("三")).subscribe(got::add, got::add);
        OcrTesting.idleUntil(() -> got.size() == 3);
        assertTrue(got.get(2) instanceof java.io.IOException);
        server = BaiduServer.start();
    }

    /** Words are joined in the order the paragraphs give; without paragraphs in list order; extractTextOrError indents paragraphs. */
    @Test
    public void wordsJoinedInParagraphOrder() {
        Gson gson = new Gson();
        // Three words and two paragraphs: the first lists index 2, the second indexes 0 and 1.
        RecognitionResultBean bean = gson.fromJson("{\"words_result\":[{\"words\":\"A\"},{\"words\":\"B\"},{\"words\":\"C\"}],"
                + "\"paragraphs_result\":[{\"words_result_idx\":[2]},{\"words_result_idx\":[0,1]}]}", RecognitionResultBean.class);
        assertEquals("CAB", OcrManager.extractText(bean));
        // Paragraphs are separated by a blank line and then four tabs, e.g. C, a blank line, four
        // tabs, then AB.
        assertEquals("C\n\n\t\t\t\tAB", OcrManager.extractTextOrError(bean));
        bean.paragraphs_result = null;
        assertEquals("ABC", OcrManager.extractText(bean));
        // With no words either, extractText gives an empty string and extractTextOrError gives its
        // failure message.
        bean.words_result = null;
        assertEquals("", OcrManager.extractText(bean));
        assertEquals("文字识别失败", OcrManager.extractTextOrError(bean));
    }
}
