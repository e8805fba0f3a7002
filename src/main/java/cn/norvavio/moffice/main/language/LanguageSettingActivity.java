/*
 * Shows a list whose first row stands for following the system language and whose other rows are
 * the supported language packs, in the order LanguageList returns them. A tap writes the choice
 * into LanguagePrefs and closes the screen. Row positions are the languages list shifted by one,
 * so the extra first row and the list must stay in step.
 */
package cn.norvavio.moffice.main.language;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FixedRootView;
import unnamed.LanguageCodes;
import unnamed.LanguageItem;
import unnamed.LanguageList;
import unnamed.LanguagePrefs;
import unnamed.RootView;

/**
 * Picks the app's language: follow the system, or one of the installed language packs.
 */
public class LanguageSettingActivity extends BaseTitleActivity {
    @Override
    protected RootView createRootView() {
        final List<LanguageItem> languages = LanguageList.getLanguages(this, LanguageCodes.getSupported());
        List<String> names = new ArrayList<>();
        // Row 0 takes the first of LanguageList's names and is the row that turns on following the
        // system. The language rows come after it, so row n shows languages.get(n - 1).
        names.add(LanguageList.getNames(this)[0]);
        for (LanguageItem item : languages) {
            names.add(item.name);
        }
        final ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguagePrefs prefs = new LanguagePrefs(LanguageSettingActivity.this);
                // Row 0 turns on following the system and stores empty strings as name and code.
                // Any other row stores that language; for example, position 3 stores
                // languages.get(2). Region and locale following are switched off in both cases.
                prefs.setFollowSystem(position == 0);
                prefs.setFollowRegion(false);
                prefs.setFollowLocale(false);
                prefs.setName(position == 0 ? "" : languages.get(position - 1).name);
                prefs.setCode(position == 0 ? "" : languages.get(position - 1).code);
                finish();
            }
        });
        return new FixedRootView(list, getString(R.string.public_language_setting));
    }
}
