package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseActivity;

/**
 * The phone's list of starred roaming files: the kept copy first, then the cloud's. It closes
 * when the roaming session is gone.
 */
public class RoamingStarActivity extends BaseActivity {
    RoamingStarPresenter presenter;

    @Override
    protected RootView createRootView() {
        presenter = new RoamingStarPresenter(this);
        final View page = presenter.getRecordPage().getContentView();
        presenter.init();
        presenter.getRecordPage().actionListener.onRefresh();
        return new FixedRootView(page, getString(R.string.roaming_starred));
    }
}
