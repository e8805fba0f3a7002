/*
 * Checks the query that a usage report sends to a local server, both for a signed-out user and for
 * a signed-in one. Each report goes to a fixed path, with its query base64url-encoded in the d
 * parameter. The test runs the main thread's work until exactly one such request has arrived, then
 * decodes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MinfoServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApp.class)
public class MinfoReporterTest {
    /**
     * Before each test the rule starts a fresh server and points the app's server base at it.
     */
    @Rule
    public final LocalServerRule<MinfoServer> local = new LocalServerRule<>(() -> new MinfoServer(0));

    /** The decoded query of the only minfo report the server got. */
    private String reportedQuery() throws Exception {
        String prefix = "/minfo/infos.ads?v=D1S1E1&d=";
        // Waits until exactly one report has arrived; a second report would make the wait fail.
        ChannelApp.await(() -> reports(prefix).size() == 1);
        String uri = reports(prefix).get(0);
        return new String(Base64.getUrlDecoder().decode(uri.substring(prefix.length())), StandardCharsets.UTF_8);
    }

    @Test
    public void reportsActionOfSignedOutUser() throws Exception {
        MinfoReporter.report("vip_click", "vip", "c1");

        // When signed out, p1 is -1 and the app version goes in p2.
        assertEquals("dm=/wps/minfo/app&action=vip_click&p0=" + DeviceIdUtil.getDeviceId()
                + "&p1=-1&p2=1.0.0&p3=vip&p4=c1", reportedQuery());
    }

    @Test
    public void reportsSignedInUserAndLeavesOutEmptyNameAndCid() throws Exception {
        AccountManager.signIn("42", "Li");
        MinfoReporter.report("me_click", "", null);

        // p1 carries the signed-in id 42, and the empty name and null cid leave p3 and p4 out.
        assertEquals("dm=/wps/minfo/app&action=me_click&p0=" + DeviceIdUtil.getDeviceId()
                + "&p1=42&p2=1.0.0", reportedQuery());
    }

    /**
     * Any other request under /minfo/ fails the test, so a report in an unexpected form shows up
     * here.
     */
    private List<String> reports(String prefix) {
        List<String> reports = new ArrayList<>();
        for (String uri : local.server.requests()) {
            if (uri.startsWith("/minfo/")) {
                assertTrue(uri, uri.startsWith(prefix));
                reports.add(uri);
            }
        }
        return reports;
    }
}
