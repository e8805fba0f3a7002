package unnamed;

import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.OfficeApp;

import java.util.function.BooleanSupplier;

/** The app under the channel that a test sets, and a wait for the app's background work. */
public class ChannelApp extends OfficeApp {
    static String channel = "cn00001";

    @Override
    public String getChannel() {
        return channel;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
