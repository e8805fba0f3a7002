/*
 * Builds a full-screen notice whose single button does one of two things. It records a one-time
 * support vote, or, once a newer version is known, opens the about-software screen and closes the
 * host. The state lives in shared preferences file "1": key "2" equal to "3" marks a recorded
 * vote, and key "4" equal to "5" marks an available update. refreshSupportButton maps those keys
 * onto the button, and checkForUpdate follows it with a background HTTP request whose success sets
 * the update flag on the UI thread.
 */
package cn.norvavio.moffice.common.shareplaydisable;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TitleBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.net.HttpURLConnection;

import unnamed.AppConfig;
import unnamed.DeviceUtil2;
import unnamed.HomeLauncher;
import unnamed.NetworkUtil;
import unnamed.EventFactory;
import unnamed.EventRecord;
import unnamed.ToastUtil;
import unnamed.WindowUtil;

public class SharePlayDisableView extends LinearLayout {
	private Activity mActivity;
	private TitleBar mTitleBar;
	private Button supportButton;
	private View imageView;
	private int portraitTopMargin;
	private int landscapeTopMargin;
	/**
	 * Mirrors whether key "4" equals "5". It is written by refreshSupportButton and by the version
	 * check's UI-thread callback, and read by the click handler and checkForUpdate.
	 */
	private boolean updateAvailable = false;
	private SharePlayDisableListener listener;

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			// With no update flagged, a tap logs the support event and saves the vote, so later
			// refreshes keep the button disabled. It then dims the text to 0x4dffffff, which is
			// white at alpha 77 of 255, about 30%.
			if (updateAvailable) {
				HomeLauncher.openAboutSoftware(mActivity);
				listener.onClose();
			} else {
				OfficeApp.getInstance();
				EventRecord.Entry event = EventFactory.create("public_shareplay",
						OfficeApp.getInstance().getChannel(), "public_shareplay_support");
				event.sendNow = true;
				event.sendToTracker = true;
				event.trackingId = "UA-00000000-0";
				event.nonInteraction = false;
				OfficeApp.getInstance().getStatistics().logEvent(event.label);

				// commit writes synchronously, so the vote is stored before the thank-you toast is
				// shown.
				getContext()
						.getSharedPreferences("1", getMode())
						.edit()
						.putString("2", "3")
						.commit();

				supportButton.setEnabled(false);
				supportButton.setTextColor(0x4dffffff);

				ToastUtil.show(getContext(),
						R.string.public_shareplay_disabled_thanks,
						Toast.LENGTH_SHORT);

			}
		}

	};

	/**
	 * Returns MODE_MULTI_PROCESS on API levels above 8 (Froyo) and MODE_PRIVATE otherwise; every
	 * access to file "1" in this class goes through it.
	 */
	private static int getMode() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
				: Context.MODE_PRIVATE;
	}

	/**
	 * The update flag wins: if it is set, the button is enabled in white with the update label,
	 * whatever vote is recorded. Otherwise the button shows the support tip, disabled and dimmed
	 * once the vote key is set. A missing key reads as an empty string, which counts as not set.
	 */
	private void refreshSupportButton() {
		boolean clicked;

		updateAvailable = getContext()
				.getSharedPreferences("1", getMode())
				.getString("4", "").equals("5");

		if (updateAvailable) {

			supportButton.setEnabled(true);
			supportButton.setTextColor(Color.WHITE);
			supportButton.setText(R.string.public_shareplay_update_version);
			supportButton.invalidate();

		} else {

			clicked = getContext()
					.getSharedPreferences("1", getMode())
					.getString("2", "").equals("3");

			supportButton.setText(R.string.public_shareplay_disabled_notice_support_tips);
			supportButton.setEnabled(!clicked);
			supportButton.setTextColor(clicked ? 0x4dffffff : 0xffffffff);

		}

	}

	/**
	 * Runs on a worker thread, and only an HTTP 200 status counts as an update; the body is never
	 * read. Any exception, including a network failure, is printed and leaves the button
	 * untouched. The UI change and the preference writes are posted so they run on the UI thread.
	 */
	private Runnable versionCheckTask = new Runnable() {
		@Override
		public void run() {
			AndroidHttpClient client = null;
			try {
				client = AndroidHttpClient
						.newInstance("user_agent_my_wpsoffice");
				HttpGet get = new HttpGet(
						NetworkUtil.resolve("http://203.0.113.10:8082/shareplay/shareplayswitch.txt"));
				HttpResponse response = client.execute(get);
				boolean updated = response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;

				if (updated) {
					post(new Runnable() {

						@Override
						public void run() {
							updateAvailable = true;
							supportButton.setEnabled(true);
							supportButton.setTextColor(Color.WHITE);
							supportButton
									.setText(R.string.public_shareplay_update_version);
							supportButton.invalidate();

							// Clears the vote and sets the update flag, so the next
							// refreshSupportButton takes the update branch, even in a later
							// session.
							getContext()
									.getSharedPreferences("1", getMode())
									.edit()
									.putString("2", "")
									.commit();
							getContext()
									.getSharedPreferences("1", getMode())
									.edit()
									.putString("4", "5")
									.commit();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The client is closed whether or not the request succeeded.
				if (client != null) {
					client.close();
				}
			}

		}
	};

	/**
	 * Takes an Activity because the click handler's update branch opens the about-software screen
	 * from it.
	 */
	public SharePlayDisableView(Activity context) {
		super(context);
		mActivity = context;

		LayoutInflater.from(context).inflate(
				R.layout.public_shareplay_disabled_notice, this);
		mTitleBar = (TitleBar) findViewById(R.id.public_shareplay_titlebar);
		supportButton = (Button) findViewById(R.id.public_shareplay_supportview);
		imageView = findViewById(R.id.public_shareplay_imageview);
		mTitleBar.mTitle.setText(R.string.ppt_sharedplay);

		mTitleBar.mClose.setVisibility(GONE);

		// Sets the initial button state from preferences before any network check runs.
		refreshSupportButton();

		// Pads use the presentation full-screen title style; phones tint the return icon and the
		// title black on the panel background colour.
		if (DeviceUtil2.isPad(getContext())) {
			mTitleBar.setPadFullScreenStyle(AppConfig.AppId.appID_presentation);
		} else {
			int color = context.getResources().getColor(
					R.color.ppt_titlebar_color_black);
			mTitleBar.mReturn.setColorFilter(color,
					PorterDuff.Mode.SRC_IN);
			mTitleBar.mTitle.setTextColor(color);
			mTitleBar.setTitleBarBackGround(R.color.phone_public_panel_bg_color);
		}

		supportButton.setOnClickListener(clickListener);

		// Converts 50 dp and 20 dp image margins to pixels for later use in
		// onConfigurationChanged; at density 2.0 these are 100 px and 40 px.
		portraitTopMargin = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50f, getResources()
						.getDisplayMetrics()));

		landscapeTopMargin = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20f, getResources()
						.getDisplayMetrics()));
		setBackgroundColor(Color.WHITE);
		WindowUtil.adjustTitlePadding(mTitleBar.getContentRoot());
	}

	/**
	 * Skips the request when preferences already flag an update; otherwise each call starts a new
	 * named thread.
	 */
	public final void checkForUpdate() {
		refreshSupportButton();
		if (!updateAvailable) {
			new Thread(versionCheckTask, "ShareplayDisableNotice").start();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only phones switch the image's top margin, to the landscape or portrait value, by
		// editing its existing layout params in place.
		if (DeviceUtil2.isPhone(getContext())) {
			((LinearLayout.LayoutParams) imageView.getLayoutParams()).topMargin = DeviceUtil2.isLandscape(getContext()) ? landscapeTopMargin
					: portraitTopMargin;
		}
	}

	public void setOnReturnClickListener(OnClickListener onClickListener) {
		mTitleBar.mReturn.setOnClickListener(onClickListener);
	}

	/**
	 * Must be set before the button can be tapped while an update is flagged, because the click
	 * handler calls onClose without a null check.
	 */
	public void setSharePlayDisableListener(SharePlayDisableListener l) {
		listener = l;
	}

	public static interface SharePlayDisableListener {
		public void onClose();
	}

}
