/*
 * Checks three ad providers against a local AdServer. Each load answers through
 * ItemLoader.Listener: onResult carries an AdItem2 when an ad is served, and onStart is what the
 * tests wait for when none is served. The checks cover the fields taken from each response, the
 * requests the server recorded, and the tracking URLs hit on impression and click. Because answers
 * arrive later, await polls while idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norvavio.moffice.define.VersionManager;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    @Rule
    public final LocalServerRule<AdServer> local = new LocalServerRule<>(() -> new AdServer());
    /**
     * Set by the listener: result by onResult, none by onStart.
     */
    private NamedItem result;
    private boolean none;

    private final ItemLoader.Listener host = new ItemLoader.Listener() {
        @Override
        public void onStart() {
            none = true;
        }

        @Override
        public void onResult(NamedItem item) {
            result = item;
        }
    };

    @Before
    public void setUp() throws Exception {
        VersionManager.create("en00001");
    }

    /**
     * Polls every 20 ms for up to 200 rounds, about 4 s, idling the main looper so posted
     * callbacks run, and fails if the condition never holds.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * True if any recorded request starts with the prefix, for example "GET /imp".
     */
    private boolean sent(String prefix) {
        for (String request : local.server.requests()) {
            if (request.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void serverAdIsHandedOnAndItsShowAndClickAreTracked() throws Exception {
        // The served ad gives a background, a click URL, a source and one impression and one click
        // tracking URL.
        local.server.addAd("/ad", "{\"background\":\"http://img.example/bg.png\",\"click_url\":\"http://land.example/a\",\"adfrom\":\"server\","
                + "\"impr_tracking_url\":[\"http://track.example/imp\"],\"click_tracking_url\":[\"http://track.example/click\"]}");
        RecommendAppPresenter source = new RecommendAppPresenter(RuntimeEnvironment.getApplication());
        source.load(true, host);
        await(() -> result != null);
        AdItem2 ad = (AdItem2) result;
        // The item's source, background and click URL come straight from the served JSON.
        assertEquals("server|http://img.example/bg.png|http://land.example/a", ad.source + "|" + ad.backgroundUrl + "|" + ad.clickUrl);
        assertEquals("server", source.getName());
        // The ad's own request is looked for: an earlier test's background work may reach this server too.
        assertTrue(local.server.requests().toString(), local.server.requests().stream().anyMatch(r -> r.startsWith("GET /ad?") && r.contains("&ad_type=1")));

        // Impression and click each hit their tracking URL, and a show_track request carries
        // ad_type 1 and ad_from server.
        source.onImpression(ad);
        source.onClick(ad);
        await(() -> sent("GET /imp") && sent("GET /click") && sent("GET /show_track?ad_type=1&ad_from=server"));

        // After a restart, /ad answers with an empty ads list, and a new presenter's load ends in
        // onStart.
        local.restart();
        local.server.putFile("/ad", "{\"err\":\"\",\"ads\":[]}".getBytes(StandardCharsets.UTF_8));
        new RecommendAppPresenter(RuntimeEnvironment.getApplication()).load(true, host);
        await(() -> none);
    }

    @Test
    public void cmTakesOnlyItsOwnAdTypeAndAnswersOnStartWithout() throws Exception {
        // Of the two ads served at /b/, only the one with adtype 5 is handed on; the adtype 3 one
        // is passed over.
        local.server.addAd("/b/", "{\"adtype\":3,\"background\":\"http://img.example/other.png\"}");
        local.server.addAd("/b/", "{\"adtype\":5,\"background\":\"http://img.example/cm.png\",\"click_url\":\"http://land.example/cm\"}");
        new CmAdProvider(RuntimeEnvironment.getApplication()).load(true, host);
        await(() -> result != null);
        assertEquals("cm|http://img.example/cm.png", ((AdItem2) result).source + "|" + ((AdItem2) result).backgroundUrl);
        // The first request the server saw is the bid request: its query starts with version and
        // the app's bundle, and it asks for format=json.
        String rtb = local.server.requests().get(0);
        assertTrue(rtb, rtb.startsWith("GET /b/?version=1.0&bundle=cn.norvavio.moffice") && rtb.contains("&format=json"));

        local.restart();
        // With only the adtype 3 ad served, no result comes and the provider answers with onStart.
        local.server.addAd("/b/", "{\"adtype\":3,\"background\":\"http://img.example/other.png\"}");
        new CmAdProvider(RuntimeEnvironment.getApplication()).load(true, host);
        await(() -> none);
    }

    @Test
    public void xiaomiBidIsHandedOnAndTrackedAndNoBidAnswersOnStart() throws Exception {
        // The bid's id becomes the item's mName, adm.imgurl its background, landingurl its click
        // URL, and impurl is hit on impression.
        local.server.putFile("/fetchAds", ("{\"bidResponse\":{\"id\":\"bid-7\",\"seatbid\":[{\"bid\":[{\"impurl\":[\"http://track.example/ximp\"],"
                + "\"landingurl\":\"http://land.example/xm\",\"adm\":{\"imgurl\":\"http://img.example/xm.png\"}}]}]}}").getBytes(StandardCharsets.UTF_8));
        XiaomiAdProvider source = new XiaomiAdProvider(RuntimeEnvironment.getApplication());
        source.load(true, host);
        await(() -> result != null);
        assertEquals("xiaomi|bid-7|http://img.example/xm.png|http://land.example/xm",
                ((AdItem2) result).source + "|" + result.mName + "|" + ((AdItem2) result).backgroundUrl + "|" + ((AdItem2) result).clickUrl);
        String fetch = local.server.requests().get(0);
        // The POST body starts with appKey, carries bidRequest, and ends with a sign of 32
        // lowercase hex characters.
        assertTrue(fetch, fetch.startsWith("POST /fetchAds appKey=") && fetch.contains("&bidRequest=") && fetch.matches(".*&sign=[0-9a-f]{32}$"));
        source.onImpression(result);
        await(() -> sent("GET /ximp"));

        // A response without a bid, only a message, ends in onStart.
        local.server.putFile("/fetchAds", "{\"message\":\"No BidResponse\"}".getBytes(StandardCharsets.UTF_8));
        new XiaomiAdProvider(RuntimeEnvironment.getApplication()).load(true, host);
        await(() -> none);
    }
}
