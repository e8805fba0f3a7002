package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;

import unnamed.SlideShow;

/** The shown slide of a deck opened to edit, above the edit screen's paragraph toolbar. */
public class EditSlideView extends SlidePageView {
    public EditSlideView(Context context, SlideShow slideShow) {
        super(context, slideShow);
    }
}
