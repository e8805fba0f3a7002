/*
 * Checks the licence answer EnterpriseAuth gives through a callback, against the sign-in state and
 * a WPSCdKey cached in preferences under "EnterpriseAuthorizeData" / "cdKey". The key holds while
 * the seconds since its last request are still within its remaining time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import cn.norvavio.moffice.main.local.appsetting.aboutsoft.WPSCdKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseAuthTest {
    /**
     * The answer goes through a one-slot blocking queue so the test can wait for it. poll returns
     * null if nothing arrives within five seconds, and null fails every equality check below.
     */
    private static Boolean check() throws InterruptedException {
        final BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        EnterpriseAuth.checkEnterpriseAuth(new AccountManager.Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                answer.add(result);
            }
        });
        return answer.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void licenceHoldsOnlyWhileTheCachedAnswerLasts() throws Exception {
        assertEquals(Boolean.FALSE, check());
        AccountManager.signIn("u1", "user");
        assertEquals("the licence server refuses", Boolean.FALSE, check());

        WPSCdKey key = new WPSCdKey();
        // The last request was 100 s ago. With 600 s remaining the key is still good; with 50 s
        // remaining it has already run out.
        key.lastReqTime = System.currentTimeMillis() / 1000 - 100;
        key.remainingTime = 600;
        PrefManager.get(PrefManager.PrefType.SP).putObject("EnterpriseAuthorizeData", "cdKey", key);
        assertEquals(Boolean.TRUE, check());

        key.remainingTime = 50;
        PrefManager.get(PrefManager.PrefType.SP).putObject("EnterpriseAuthorizeData", "cdKey", key);
        assertEquals(Boolean.FALSE, check());
    }
}
