/*
 * Shows a single-choice list whose one row, the default theme, is checked up front. No click
 * listener is set, so choosing a row changes nothing stored.
 */
package cn.norvavio.moffice.main.local.home.newui.theme;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.FixedRootView;
import unnamed.RootView;

/**
 * The themes of the home. The app has one look (see ThemeHelper), which is shown chosen.
 */
public class ThemeActivity extends BaseTitleActivity {
    @Override
    protected RootView createRootView() {
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{getString(R.string.home_theme_default)}));
        // Position 0 is the only row.
        list.setItemChecked(0, true);
        return new FixedRootView(list, getString(R.string.home_settings_theme));
    }
}
