/*
 * Checks ConnectionHelper.getUrlContent against a live GlosbeStandIn: a JSON answer comes back
 * with its Hindi intact, a 400 becomes an ApiException with the status in its message, and a
 * failed connection becomes an ApiException wrapping the IOException.
 */
package com.pelvora.hindidictionary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import glosbe.GlosbeStandIn;

import org.junit.Test;

public class ConnectionHelperTest {

    @Test
    public void readsTheBodyAsUtf8AndFailsOnAnythingButOk() throws Exception {
        GlosbeStandIn glosbe = new GlosbeStandIn(0);
        String base = "http://127.0.0.1:" + glosbe.getPort() + "/gapi/translate?from=eng&dest=hin";
        try {
            assertTrue(ConnectionHelper.getUrlContent(base + "&format=json&phrase=mango").contains("\"text\":\"आम\""));
            try {
                ConnectionHelper.getUrlContent(base + "&phrase=mango");
                fail("a 400 answer must throw");
            } catch (ConnectionHelper.ApiException e) {
                assertEquals("Invalid response from server: 400", e.getMessage());
            }
        } finally {
            glosbe.stop();
        }
        // Runs after stop, so nothing listens on the port any more.
        try {
            ConnectionHelper.getUrlContent(base + "&format=json&phrase=mango");
            fail("no connection must throw");
        } catch (ConnectionHelper.ApiException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }
}
