package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseActivity;

/**
 * The phone's roaming page: the records of the files synced to the cloud, loaded from the cloud
 * when it opens, with the entry to the starred files. It keeps its list live through the
 * roaming-doc events while it exists.
 */
public class RoamingRecordActivity extends BaseActivity {
    RoamingRecordPresenter presenter;

    @Override
    protected RootView createRootView() {
        presenter = new RoamingRecordPresenter(this);
        final View page = presenter.getRecordPage().getContentView();
        return new FixedRootView(page, getString(R.string.roaming_title));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter.registerDocListener();
        presenter.getRecordPage().actionListener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onPageResumed();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor2.getInstance().unregister(EventType.qing_roamingdoc_list_crud);
        BackgroundExecutor2.getInstance().unregister(EventType.qing_roamingdoc_list_refresh_first);
        BackgroundExecutor2.getInstance().unregister(EventType.qing_roaming_file_list_refresh_all);
        presenter.getRecordPage().getAdapter().release();
        super.onDestroy();
    }
}
