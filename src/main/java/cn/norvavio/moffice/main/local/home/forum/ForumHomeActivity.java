package cn.norvavio.moffice.main.local.home.forum;

import android.text.TextUtils;

import cn.norvavio.moffice.R;

import unnamed.ServerPageActivity;

/**
 * The college forum: a page of the forum server, the one that the extra "forumUrl" names or else
 * the forum's home, reached through the server setting.
 */
public class ForumHomeActivity extends ServerPageActivity {
    @Override
    protected String getPageUrl() {
        String url = getIntent().getStringExtra("forumUrl");
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.public_forum_home_url);
        }
        return url;
    }
}
