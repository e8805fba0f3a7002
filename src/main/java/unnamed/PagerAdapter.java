package unnamed;

import android.view.View;

import java.util.ArrayList;

/** The pages of a pager, each a view with a title. */
public class PagerAdapter {
    /** One page: its title and its view. */
    public interface PageSource {
        int getTitleRes();

        View getContentView();
    }

    private final ArrayList<PageSource> pages = new ArrayList<PageSource>();

    public void addPage(PageSource page) {
        this.pages.add(page);
    }

    public int getCount() {
        return this.pages.size();
    }

    public PageSource getPage(int index) {
        return this.pages.get(index);
    }
}
