package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MinfoServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApp.class)
public class MinfoReporterTest {
    private MinfoServer server;

    @Before
    public void startServer() throws Exception {
        server = new MinfoServer(0);
        NetworkUtil.setServerBase(server.getBase());
    }

    @After
    public void stopServer() {
        NetworkUtil.setServerBase(null);
        server.stop();
    }

    /** The decoded query of the only request the server got. */
    private String reportedQuery() throws Exception {
        ChannelApp.await(() -> server.requests().size() == 1);
        String uri = server.requests().get(0);
        String prefix = "/minfo/infos.ads?v=D1S1E1&d=";
        assertTrue(uri, uri.startsWith(prefix));
        return new String(Base64.getUrlDecoder().decode(uri.substring(prefix.length())), StandardCharsets.UTF_8);
    }

    @Test
    public void reportsActionOfSignedOutUser() throws Exception {
        MinfoReporter.report("vip_click", "vip", "c1");

        assertEquals("dm=/wps/minfo/app&action=vip_click&p0=" + DeviceIdUtil.getDeviceId()
                + "&p1=-1&p2=1.0.0&p3=vip&p4=c1", reportedQuery());
    }

    @Test
    public void reportsSignedInUserAndLeavesOutEmptyNameAndCid() throws Exception {
        AccountManager.signIn("42", "Li");
        MinfoReporter.report("me_click", "", null);

        assertEquals("dm=/wps/minfo/app&action=me_click&p0=" + DeviceIdUtil.getDeviceId()
                + "&p1=42&p2=1.0.0", reportedQuery());
    }
}
