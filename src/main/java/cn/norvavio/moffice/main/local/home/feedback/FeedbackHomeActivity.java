package cn.norvavio.moffice.main.local.home.feedback;

import cn.norvavio.moffice.R;

import unnamed.ServerPageActivity;

/**
 * Help and feedback: the feedback page of the app's server, reached through the server setting.
 */
public class FeedbackHomeActivity extends ServerPageActivity {
    @Override
    protected String getPageUrl() {
        return getString(R.string.home_feedback_url);
    }
}
