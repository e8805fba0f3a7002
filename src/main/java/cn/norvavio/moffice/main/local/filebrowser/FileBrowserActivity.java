package cn.norvavio.moffice.main.local.filebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.BrowserContext;

/**
 * The phone's "open" screen: the same page that the pad home shows as its "open" page.
 */
public class FileBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(container.getId(), new BrowserContext()).commit();
        }
    }
}
