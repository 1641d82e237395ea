/*
 * Tests the network client against a JDK HttpServer bound to a free local port. Client points
 * ErrorReporter at that server and adds an Authorization header, Result records the finished
 * response, and await sleeps while draining the main looper. One test checks that query parameters
 * and headers reach the server and that the reply is parsed. The other checks that a 500 reply is
 * flagged as a server error and shown as a toast.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    private HttpServer server;
    private String lastAuth;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getBaseUrl reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", exchange -> {
            // Records the header for the test to check, then echoes the raw query string inside a
            // small JSON object.
            lastAuth = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/api/broken", exchange -> {
            byte[] body = "down".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    private class Client extends ErrorReporter {
        Client(Context context) {
            super(context);
        }

        @Override
        protected String getBaseUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        @Override
        protected Map<String, String> getExtraHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "token-1");
            return headers;
        }

        NetRequest<String> get(String path, ResponseCallback<String> callback) {
            return createRequest(0, path, callback);
        }
    }

    /** Collects the outcome of one request. */
    private static class Result extends ResponseCallback<String> {
        NetResponse<String> done;

        @Override
        public String parse(String body, NetResponse<String> response) {
            // Cuts the echoed value out of {"q":"..."}. The start skips the colon and the opening
            // quote, and the end drops the closing quote and brace.
            return body.substring(body.indexOf(':') + 2, body.length() - 2);
        }

        @Override
        public void onComplete(NetResponse<String> response) {
            done = response;
        }
    }

    private void await(Result result) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, five seconds in all, and returns as soon as onComplete
        // has run.
        for (int i = 0; i < 500 && result.done == null; i++) {
            Thread.sleep(10);
            // Runs tasks posted to the main looper, so a callback delivered there can reach
            // Result.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestGoesToServerWithHeadersAndIsParsed() throws Exception {
        Result result = new Result();
        NetRequest<String> request = new Client(RuntimeEnvironment.getApplication()).get("api/echo", result);
        request.putParam("word", "ni hao");
        request.send();
        await(result);

        assertTrue(result.done != null && !result.done.hasError());
        // The expected text is the query as the client builds it, with a leading ampersand and the
        // space encoded as a plus.
        assertEquals("&word=ni+hao", result.done.getData());
        assertEquals("token-1", lastAuth);
    }

    @Test
    public void failedRequestShowsServerErrorText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Result result = new Result();
        new Client(context).get("/api/broken", result).send();
        await(result);

        // The error's text serves as the failure message if this assertion fails.
        assertTrue(String.valueOf(result.done.getError()), result.done.isServerError());
        assertEquals(context.getString(app.res.StringIds.serverErrorMessageId), ShadowToast.getTextOfLatestToast());
        // Checks the same toast against both the string resource and the literal English wording.
        assertEquals("Server error, please try again later", ShadowToast.getTextOfLatestToast());
    }
}
