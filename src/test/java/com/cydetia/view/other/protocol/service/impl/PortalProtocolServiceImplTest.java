/*
 * Runs PortalProtocolServiceImpl.getPersonCurPortalProtocol end to end against PortalServer on a
 * free loopback port. The server's answers come from a catalogue file that the tests rewrite
 * between requests. Each test sets the system property portal.server, which
 * Configuration.getPortalProtocol uses in place of the portal_server resource, to that server. It
 * then waits for the callback by idling the main looper. The tests cover a full first fetch, then
 * a fetch of only the changes, the case with no kept token, and both ways a request fails.
 */
package com.cydetia.view.other.protocol.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.other.protocol.cache.CachePortalProtocolData;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PortalProtocolServiceImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The server reads this file again on every request, so rewriting it changes the next answer.
     */
    private Path catalogue;
    private HttpServer server;

    private static class Outcome implements DataCallbackHandler<Void, Void, PortalProtocolReturnObject> {
        /**
         * Either callback sets done, which ends the wait in fetch; result and failure hold
         * whichever outcome arrived.
         */
        boolean done;
        PortalProtocolReturnObject result;
        AppException failure;

        @Override
        public void onSuccess(PortalProtocolReturnObject result) {
            this.done = true;
            this.result = result;
        }

        @Override
        public void onFailure(AppException e) {
            this.done = true;
            this.failure = e;
        }
    }

    @Before
    public void startServer() throws Exception {
        // The file starts empty; a test that needs answers writes the catalogue before fetching.
        catalogue = folder.newFile().toPath();
        // Port 0 lets the server take any free port, which the next line reads back for the URL.
        server = PortalServer.start(0, catalogue);
        System.setProperty("portal.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps a later test from using the address of a stopped server.
        System.clearProperty("portal.server");
    }

    private Outcome fetch(ParamObject paramObject) throws InterruptedException {
        Outcome outcome = new Outcome();
        new PortalProtocolServiceImpl(RuntimeEnvironment.getApplication()).getPersonCurPortalProtocol(paramObject, outcome);
        // Waits about ten seconds at most: 1000 rounds of a 10 ms sleep, each followed by idling
        // the main looper so the task's onPostExecute can deliver the callback.
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails when no callback arrived within the wait.
        assertTrue(outcome.done);
        return outcome;
    }

    @Test
    public void fetchesTheWholeListThenOnlyTheChanges() throws Exception {
        // The request to the server carries this token, and the server answers 401 when it is
        // empty.
        AccessTokenKeeper.keep("token");
        ParamObject paramObject = new ParamObject().setPortalID("p1").setPersonID("u1");
        Files.writeString(catalogue, "{\"p1\": {\"isForce\": \"1\", \"protocols\": {\"a\": \"1\", \"b\": \"1\"}}}");
        PortalProtocolReturnObject first = fetch(paramObject).result;
        // Nothing is cached for u1 yet, so the server reports every catalogue protocol as new.
        assertEquals("[{id=a, version=1}, {id=b, version=1}]", first.getAgLists().toString());
        assertEquals("1", first.getIsForce());
        // Caching the first answer is what lets the next request report only differences.
        CachePortalProtocolData.getInstance().cacheAndReplaceProtocolJsonData(first.getAgLists(), paramObject);

        Files.writeString(catalogue, "{\"p1\": {\"isForce\": \"0\", \"protocols\": {\"a\": \"2\", \"c\": \"1\"}}}");
        PortalProtocolReturnObject second = fetch(paramObject).result;
        // a changed to 2 and c is new; b, cached but gone from the catalogue, comes last with
        // version -1.
        assertEquals("[{id=a, version=2}, {id=c, version=1}, {id=b, version=-1}]", second.getAgLists().toString());
        assertEquals("0", second.getIsForce());
    }

    @Test
    public void sendsNothingWithoutAccessToken() throws Exception {
        // With the server stopped, any request would fail; the null failure and null result show
        // that onSuccess(null) arrived without a request being sent.
        server.stop(0);
        Outcome outcome = fetch(new ParamObject().setPortalID("p1"));
        assertNull(outcome.failure);
        assertNull(outcome.result);
    }

    @Test
    public void failedRequestReachesTheCallback() throws Exception {
        AccessTokenKeeper.keep("token");
        Files.writeString(catalogue, "{}");
        // An empty catalogue knows no portal, so the server answers 404, and requestPost turns
        // that into an AppException whose message carries the status.
        assertTrue(fetch(new ParamObject().setPortalID("p1")).failure.getMessage().contains("404"));
        server.stop(0);
        // With the server gone, the connection fails with an IOException, which arrives as the
        // AppException's cause.
        assertTrue(fetch(new ParamObject().setPortalID("p1")).failure.getCause() != null);
    }
}
