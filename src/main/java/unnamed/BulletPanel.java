/*
 * Builds the bullet popup: a pager with a symbol grid page and a number grid page, each backed by
 * a BulletGridAdapter. getRootView() inflates everything on first call and caches it, and it must
 * run before setSelection(), which refreshes both adapters. setSelection() stores the indices and
 * mode flags that getView() reads to decide which cell looks selected. Taps in each grid are
 * forwarded, as a position only, to the listener set by the owner.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.indicator.UnderlinePageIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

public final class BulletPanel {
    /**
     * Position 0 is the "none" icon; positions 1 onward are the choices, in the same order as
     * symbolLabels, which getView() indexes by the same position.
     */
    private static final int[] symbolIcons = {
            R.drawable.public_ribbonicon_none,
            R.drawable.public_project_symbol_1,
            R.drawable.public_project_symbol_2,
            R.drawable.public_project_symbol_3,
            R.drawable.public_project_symbol_10,
            R.drawable.public_project_symbol_9,
            R.drawable.public_project_symbol_5,
            R.drawable.public_project_symbol_8
    };
    private View mRoot;
    private GridView symbolGrid;
    private GridView numberGrid;
    /**
     * Written by setSelection() and read by both adapters when they draw; -1 matches no cell.
     */
    private int symbolIndex, numberIndex;
    private boolean symbolChecked, numberChecked;
    private BulletGridAdapter symbolAdapter;
    private BulletGridAdapter numberAdapter;
    private static final int[] numberIcons = {
            R.drawable.public_ribbonicon_none,
            R.drawable.public_project_number_1,
            R.drawable.public_project_number_2,
            R.drawable.public_project_number_3,
            R.drawable.public_project_number_4,
            R.drawable.public_project_number_5,
            R.drawable.public_project_number_6,
            R.drawable.public_project_number_7
    };
    /**
     * Slot 0 holds the symbol page and slot 1 the number page; the pager's page sources read these
     * slots when asked for content.
     */
    private View[] gridViews;
    /**
     * Parallel to symbolIcons: entry n is the accessibility text for icon n, so both arrays must
     * keep the same length and order.
     */
    private static final int[] symbolLabels = {
            R.string.reader_ppt_bullets_none,
            R.string.reader_ppt_bullets_large_filled_round_bullets,
            R.string.reader_ppt_bullets_large_filled_square_bullets,
            R.string.reader_ppt_bullets_filled_diamond_bullets,
            R.string.reader_ppt_bullets_large_round_bullets,
            R.string.reader_ppt_bullets_large_square_bullets,
            R.string.reader_ppt_bullets_checkmark_bullets,
            R.string.reader_ppt_bullets_filled_round_bullets
    };
    private LayoutInflater inflater;
    AdapterView.OnItemClickListener symbolListener;
    AdapterView.OnItemClickListener numberListener;
    public BulletPanel(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Throws if getRootView() has not run yet, because both adapters are null until then.
     */
    public final void setSelection(int symbolIndex, int numberIndex, boolean symbolImageMode, boolean numSelected) {
        this.symbolIndex = symbolIndex;
        this.numberIndex = numberIndex;
        this.symbolChecked = symbolImageMode;
        this.numberChecked = numSelected;
        this.symbolAdapter.notifyDataSetChanged();
        this.numberAdapter.notifyDataSetChanged();
    }

    public final void setOnSymbolClickListener(AdapterView.OnItemClickListener itemClickListener) {
        symbolListener = itemClickListener;
    }

    public final void setOnNumberClickListener(AdapterView.OnItemClickListener itemClickListener) {
        numberListener = itemClickListener;
    }

    public final View getRootView() {
        if (mRoot == null) {
            gridViews = new View[2];
            View symbolContainer = inflater.inflate(R.layout.ppt_buchars_dialog, null);
            symbolGrid = (GridView) symbolContainer.findViewById(R.id.ppt_buchars_grid);
            // Replaces the grid's own selector, so the highlight comes only from each ImageView's
            // selected state set in getView().
            symbolGrid.setSelector(R.drawable.color_alpha_00);
            symbolAdapter = new BulletGridAdapter(symbolIcons, 0);
            symbolGrid.setAdapter(symbolAdapter);
            gridViews[0] = symbolContainer;
            symbolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is forwarded. The parent and view passed on are null, so
                    // the listener must rely on the position alone.
                    symbolListener.onItemClick(null, null, position, 0);
                }
            });
            View numberContainer = inflater.inflate(R.layout.ppt_buchars_dialog, null);
            numberGrid = (GridView) numberContainer.findViewById(R.id.ppt_buchars_grid);
            numberGrid.setSelector(R.drawable.color_alpha_00);
            numberAdapter = new BulletGridAdapter(numberIcons, 1);
            numberGrid.setAdapter(numberAdapter);
            gridViews[1] = numberContainer;
            numberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    numberListener.onItemClick(null, null, position, 0);
                }
            });
            // Pages are added in order, so the symbol page comes first and the number page second.
            mRoot = inflater.inflate(R.layout.ppt_bullets_popmenu, null);
            ViewPager viewPager = (ViewPager) mRoot.findViewById(R.id.ppt_bullets_pager);
            PagerAdapter pagerAdapter = new PagerAdapter();
            pagerAdapter.addPage(new PagerAdapter.PageSource() {
                @Override
                public final int getTitleRes() {
                    return R.string.public_item_number_symbol;
                }

                @Override
                public final View getContentView() {
                    return gridViews[0];
                }
            });
            pagerAdapter.addPage(new PagerAdapter.PageSource() {
                @Override
                public final int getTitleRes() {
                    return R.string.public_item_number_number;
                }

                @Override
                public final View getContentView() {
                    return gridViews[1];
                }
            });
            viewPager.setAdapter(pagerAdapter);
            UnderlinePageIndicator pageIndicator = (UnderlinePageIndicator) mRoot.findViewById(R.id.ppt_bullets_pager_indicator);
            // The same theme color is used for both the underline and the selected title text.
            pageIndicator.setSelectedColor(mRoot.getContext().getResources().getColor(R.color.phone_public_ppt_theme_color));
            pageIndicator.setSelectedTextColor(mRoot.getContext().getResources().getColor(R.color.phone_public_ppt_theme_color));
            pageIndicator.setViewPager(viewPager);
        }
        return mRoot;
    }

    /**
     * The kind value 0 draws the symbol grid using symbolIndex and symbolChecked; any other value
     * draws the number grid using numberIndex and numberChecked.
     */
    final class BulletGridAdapter extends BaseAdapter {
        private int kind;
        private int[] symbols;

        @Override
        public final int getCount() {
            return symbols.length;
        }

        @Override
        public final Object getItem(int position) {
            // Returns the drawable resource id shown at that position.
            return Integer.valueOf(this.symbols[position]);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // Recycled views are reused, so every branch below sets the selected state again
            // rather than leaving an old value.
            if (view == null)
                view = inflater.inflate(R.layout.ppt_buchars_dialog_item, null);
            ImageView imageview = (ImageView) view.findViewById(R.id.ppt_buchars_item_img);
            imageview.setImageResource(this.symbols[position]);
            // A symbol cell looks selected only if it matches symbolIndex and either symbol mode
            // is on while number mode is off, or it is the "none" cell while both modes are off.
            // For example, the values (3, -1, true, false) select symbol cell 3 and no number
            // cell, while (0, 0, false, false) selects the "none" cell on both pages.
            if (this.kind == 0) {
                if (position == symbolIndex) {
                    if (symbolChecked) {
                        imageview.setSelected(!numberChecked);
                    } else if (symbolIndex == 0 && !numberChecked) {
                        imageview.setSelected(true);
                    } else {
                        imageview.setSelected(false);
                    }
                } else {
                    imageview.setSelected(false);
                }
                imageview.setContentDescription(view.getContext().getResources().getString(symbolLabels[position]));
            } else {
                if (position == numberIndex) {
                    if (numberChecked) {
                        imageview.setSelected(!symbolChecked);
                    } else if (numberIndex == 0 && !symbolChecked) {
                        imageview.setSelected(true);
                    } else {
                        imageview.setSelected(false);
                    }
                } else {
                    imageview.setSelected(false);
                }
                // Only the "none" cell gets its own label; every number style gets the same
                // generic label.
                if (position == 0) {
                    imageview.setContentDescription(view.getContext().getResources().getString(R.string.reader_public_none));
                } else {
                    imageview.setContentDescription(view.getContext().getResources().getString(R.string.reader_public_empty));
                }
            }
            return view;
        }

        public BulletGridAdapter(int[] symbols, int kind) {
            this.symbols = symbols;
            this.kind = kind;
        }
    }
}
