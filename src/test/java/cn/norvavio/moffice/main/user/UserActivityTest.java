/*
 * Checks the user panel's settings entries: clearing recent files through a confirmation dialog,
 * opening the about page, and how the member centre and account rows follow the sign-in. Every tap
 * goes through click, which first waits out the panel's click guard. The second test builds the
 * panel again after signing in, then logs out on that same panel and expects it to update in
 * place.
 */
package cn.norvavio.moffice.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;
import unnamed.CustomDialog;
import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.RecentFileStore;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    /** The panel ignores clicks within 200 ms of the last one, and of its creation. */
    private static void click(UserActivity me, int id) throws InterruptedException {
        // 250 ms clears the 200 ms guard with 50 ms to spare, whether the last event was a click
        // or the panel's creation.
        Thread.sleep(250);
        me.findViewById(id).performClick();
    }

    @Test
    public void settingsClearHistoryAndOpenAbout() throws Exception {
        // One recent file is stored so that clearing the history has something to remove.
        RecentFileStore.add("/sdcard/a.docx", true);
        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        // With no one signed in, the logout row starts hidden.
        assertEquals(View.GONE, me.findViewById(R.id.phone_documents_settings_logout).getVisibility());

        click(me, R.id.phone_documents_settings_clearhistory);
        ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Confirming with the dialog's positive button empties the stored recent paths.
        assertTrue(RecentFileStore.getPaths().isEmpty());

        click(me, R.id.phone_documents_settings_about);
        assertEquals(AboutSoftwareActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountAndMemberCenterEntriesFollowTheSignIn() throws Exception {
        // The version is created with this code before the panel is built, so the member centre
        // row is decided under it.
        VersionManager.create("en00001");
        // The year 2999 lies far ahead, so the stored date has not passed while the test runs.
        PrefManager.get(PrefManager.PrefType.SP).putString(PrefKey.OVERSEA_MEMBER_CENTER, "2999-01-01 00:00");
        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("offered until the stored date", View.VISIBLE,
                me.findViewById(R.id.phone_documents_settings_member_center).getVisibility());
        // Tapped while signed out, the member centre leads to the phone login.
        click(me, R.id.phone_documents_settings_member_center);
        assertEquals(PhoneQingLoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        AccountManager.signIn("u1", "Ann");
        // A fresh panel is built after signing in, and it shows the account name and the logout
        // row.
        me = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(View.VISIBLE, me.findViewById(R.id.phone_documents_settings_logout).getVisibility());
        assertEquals("Ann", ((TextView) me.findViewById(R.id.settings_roaming_account)).getText().toString());
        // Logging out hides the logout row and the first child of the roaming layout on this same
        // panel, with no rebuild.
        click(me, R.id.settings_roaming_logout);
        assertEquals(View.GONE, me.findViewById(R.id.phone_documents_settings_logout).getVisibility());
        assertEquals(View.GONE, ((android.view.ViewGroup) me.findViewById(R.id.phone_setting_roaming_layout))
                .getChildAt(0).getVisibility());
    }
}
