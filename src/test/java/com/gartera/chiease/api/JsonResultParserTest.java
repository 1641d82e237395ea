/*
 * Feeds literal reply strings to anonymous JsonResultParser subclasses and checks how the envelope
 * of code, msg, total and data is read. Each parser is written as an anonymous subclass so that
 * its target type is fixed by the generic parameter, also through an intermediate generic class.
 * Code 0 yields the data, a non-zero code throws ApiError, a parser built with false returns the
 * whole reply, and both onSuccess and onError reach onResponse. The plain Application in @Config
 * keeps the app's own application class out of these tests.
 */
package com.gartera.chiease.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.net.ApiError;
import app.net.NetResponse;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server's reply envelope as JsonResultParser reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonResultParserTest {

    /**
     * Parse target; num is an int, so the quoted "1,042" checks number parsing with a thousands
     * separator.
     */
    static class Item {
        String name;
        int num;
    }

    /** A subclass of a subclass, as ApiResultCallback is, still parses into its own type. */
    private static class ListParser<E> extends JsonResultParser<List<E>> {
    }

    @Test
    public void successGivesDataOfTheSubclassTypeWithMessageAndTotal() throws Exception {
        NetResponse<List<Item>> response = new NetResponse<>();
        // The trailing {} makes an anonymous subclass that fixes E to Item, so the parser can
        // build List<Item>.
        List<Item> items = new ListParser<Item>() {
        }.parse("{\"code\":0,\"msg\":\"ok\",\"total\":12,\"data\":[{\"name\":\"ni\",\"num\":\"1,042\"}]}", response);

        assertEquals("ni", items.get(0).name);
        // "1,042", sent as a string, comes out as the int 1042.
        assertEquals(1042, items.get(0).num);
        assertEquals("ok", response.getExtra("msg"));
        // Besides the returned data, msg is kept as an extra on the response and total becomes its
        // total count.
        assertEquals(12, response.getTotalCount());
    }

    @Test
    public void serverErrorCodeFailsWithItsCodeAndMessage() throws Exception {
        NetResponse<Item> response = new NetResponse<>();
        try {
            new JsonResultParser<Item>() {
            }.parse("{\"code\":1001,\"msg\":\"Wrong user name or password\"}", response);
            fail("no ApiError");
        } catch (ApiError e) {
            assertEquals(1001, e.getCode());
            assertEquals("Wrong user name or password", e.getErrorMessage());
        }
        // The message is on the response even though parse threw, so callers can read it from
        // either place.
        assertEquals("Wrong user name or password", response.getExtra("msg"));

        // Without unwrapping, the whole reply is the data, whatever its code.
        JsonObject whole = new JsonResultParser<JsonObject>(false) {
        }.parse("{\"code\":621,\"msg\":\"unlocked already\",\"data\":{\"type\":\"vip\"}}", null);
        // A parser built with false returns the reply unchanged even for a non-zero code such as
        // 621, and accepts a null response.
        assertEquals(621, whole.get("code").getAsInt());
        assertEquals("vip", whole.getAsJsonObject("data").get("type").getAsString());
    }

    @Test
    public void missingDataAndVoidGiveNullAndStringsStayAsSent() throws Exception {
        assertNull(new JsonResultParser<Item>() {
        }.parse("{\"code\":0,\"msg\":\"ok\"}", null));
        // Void gives null even when data is present.
        assertNull(new JsonResultParser<Void>() {
        }.parse("{\"code\":0,\"data\":{\"a\":1}}", null));
        // A string data value comes back as the plain string, without JSON quotes.
        assertEquals("v1", new JsonResultParser<String>() {
        }.parse("{\"code\":0,\"data\":\"v1\"}", null));
    }

    @Test
    public void everyOutcomeReachesOnResponse() {
        final int[] calls = new int[1];
        JsonResultParser<String> parser = new JsonResultParser<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                calls[0]++;
            }
        };
        parser.onSuccess(new NetResponse<>());
        parser.onError(new NetResponse<>());
        // One call on each path gives 2, so success and error each reach onResponse once.
        assertTrue(calls[0] == 2);
    }
}
