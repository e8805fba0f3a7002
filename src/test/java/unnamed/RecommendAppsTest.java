/*
 * Tests the recommended-apps flow. Beans pushed by a local PushServer become list items through
 * RecommendManager, the settings screen shows them, and a click downloads the APK into the app's
 * download folder under the package name. The second test seeds stored beans and files directly.
 * It checks that expired and installed apps are left out of the list, the leftovers of the expired
 * app are deleted, and a part with no download task is reset. Both tests use the
 * RecommendRepository singleton's list and package map, so setUp clears them along with the
 * manager singleton.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.appsetting.aboutsoft.apprecommend.ui.ApkRecommendActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppsTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));
    private File apkDir;

    @Before
    public void setUp() throws Exception {
        // Downloaded APKs land here, named by package, e.g. com.example.reader.apk.
        apkDir = new File(OfficeApp.getInstance().getPathStorage().getApkDownloadPath());
        // The manager keeps the folders of the app that first asked for it, which a test before may have been.
        Field instance = RecommendAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the manager be built again on its next use, with this
        // app's folders.
        instance.set(null, null);
        RecommendRepository.getInstance().getRecommendList().clear();
        RecommendRepository.getInstance().getPackageMap().clear();
    }

    /**
     * The activity field doubles as the package name com.example.<name>, and every URL points at
     * the push server's /files path.
     */
    private static String bean(String name, String device) {
        return "{\"name\":\"" + name + "\",\"version\":2,\"url\":\"http://push.example.com/files/" + name + ".html\",\"remark\":{"
                + "\"headline\":\"" + name + "\",\"item\":\"Read books\",\"activity\":\"com.example." + name + "\",\"device\":\"" + device
                + "\",\"iconUrl\":\"http://push.example.com/files/" + name + ".png\",\"netUrl\":\"http://push.example.com/files/" + name + ".apk\"}}";
    }

    @Test
    public void pushedAppIsListedInTheSettingsEntryAndDownloadedForInstall() throws Exception {
        // One phone bean and one pad-only bean; the list is expected to end up with only the phone
        // one.
        local.server.putBeans("recommend_app", "[" + bean("reader", "phone") + "," + bean("padonly", "pad") + "]");
        byte[] apk = {9, 8, 7, 6};
        // Only reader's page, icon and APK are served.
        local.server.putFile("/files/reader.html", new byte[]{1});
        local.server.putFile("/files/reader.png", new byte[]{2});
        local.server.putFile("/files/reader.apk", apk);
        Robolectric.buildActivity(HomeActivity.class).setup();
        final RecommendManager recommend = new RecommendManager(RuntimeEnvironment.getApplication());

        // await retries while the lambda returns null, so this polls until filterInstalled leaves
        // at least one bean.
        PushManagerTest.await(() -> {
            recommend.filterInstalled();
            return recommend.pushBeans.isEmpty() ? null : recommend;
        });
        List<RecommendItem> items = RecommendRepository.getInstance().getRecommendList();
        HashMap<String, RecommendItem> byPackage = RecommendRepository.getInstance().getPackageMap();
        recommend.fillList(items, byPackage);
        // Indexes the filled items by package name into the repository's map.
        RecommendManager.rebuildMap(items, byPackage);
        assertEquals(1, items.size());
        RecommendItem reader = items.get(0);
        // An app not yet downloaded shows the download button.
        assertEquals(RecommendState.DownloadBtn, reader.state);

        ApkRecommendActivity screen = Robolectric.buildActivity(ApkRecommendActivity.class).setup().get();
        // The list is the first child of the screen's content layout. populateItems makes the
        // shadow create its rows, so a row's action button can be clicked.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.content_lay)).getChildAt(0);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.recommend_app_action).performClick();

        // The state turns to the install button once the download has finished, and then the file
        // bytes are compared with the served APK.
        PushManagerTest.await(() -> reader.state == RecommendState.InstallBtn ? reader : null);
        assertArrayEquals(apk, Files.readAllBytes(new File(apkDir, "com.example.reader.apk").toPath()));
    }

    @Test
    public void expiredAppsAreCleanedUpAndInstalledOnesOrStalePartsLeftOut() throws Exception {
        // Beans and their files are kept per server type, so the same type is used for saving, for
        // file paths and for loading.
        String serverType = PushHelper.getServerType(PushHelper.isCn());
        ArrayList<PushBean> beans = new ArrayList<>();
        for (String name : Arrays.asList("old", "installed", "partial")) {
            PushBean bean = new PushBean();
            bean.name = name;
            bean.url = "http://push.example.com/files/" + name + ".html";
            bean.serverType = serverType;
            bean.remark = new PushBean.RemarkBean();
            bean.remark.headline = name;
            bean.remark.item = name;
            bean.remark.activity = "com.example." + name;
            bean.remark.iconUrl = "http://push.example.com/files/" + name + ".png";
            // Only "old" expires, one hour (3,600,000 ms) ago; the others have no expiry.
            bean.remark.expired = "old".equals(name) ? PushManagerTest.time(-3600000L) : null;
            // Creates the page and icon files each bean names, so missing files cannot be why a
            // bean is dropped.
            for (String url : Arrays.asList(bean.url, bean.remark.iconUrl)) {
                File file = new File(PushHelper.getFilePath(url, "recommend_app", serverType));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), new byte[]{1});
            }
            beans.add(bean);
        }
        new RecommendAppStore().saveBeans(beans, serverType);
        File oldApk = new File(apkDir, "com.example.old.apk");
        // A leftover APK for the expired app, and a .tmp part for "partial" with no download task
        // behind it.
        File partial = new File(apkDir, "com.example.partial.apk.tmp");
        assertTrue(oldApk.createNewFile() && partial.createNewFile());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with the shadow package manager, so it counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        RecommendManager recommend = new RecommendManager(RuntimeEnvironment.getApplication());
        recommend.filterInstalled();
        List<RecommendItem> items = new ArrayList<>();
        recommend.fillList(items, new HashMap<String, RecommendItem>());

        assertFalse(oldApk.exists());
        // Three beans were stored and two remain: only the expired one is removed from the store.
        assertEquals(2, new RecommendAppStore().loadBeans(serverType).size());
        assertEquals(1, items.size());
        // Expired "old" and installed "installed" are left out, which leaves only "partial".
        assertEquals("com.example.partial", items.get(0).mPackageName);
        assertEquals("a part without its download is dropped", RecommendState.DownloadBtn, items.get(0).state);
        assertFalse(partial.exists());
        // No task remains for the dropped part, so the item starts a fresh download.
        assertNull(RecommendRepository.getInstance().getDownloader().findTask("com.example.partial"));
    }
}
