/*
 * A Params copy that, when run, asks the converter created for "yidian" for up to ten converted
 * Params, stopping at the first null, then hands itself to its bound card on the main thread.
 */
package cn.norvavio.moffice.common.infoflow.base;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewsApiFactory;
import unnamed.ParamsConverter;

public class InfiniteParams extends Params {
    private static final long serialVersionUID = 1L;
    private List<Params> mContent;

    public InfiniteParams(Params card) {
        super(card);
    }

    /**
     * Rebuilds the list on every call before returning it, so each call pays for a full conversion
     * run.
     */
    public synchronized List<Params> borrowCotent() {
        run();
        return mContent;
    }

    @Override
    public synchronized void run() {
        ParamsConverter converter = NewsApiFactory.create("yidian");
        mContent = new ArrayList<Params>();
        Params next;
        for (int i = 0; i < 10; ++i) {
            next = converter.convert(this);
            if (next == null) {
                break;
            }
            mContent.add(next);
        }
        if (mCard != null) {
            mCard.bindOnMainThread(this);
        }
    }
}
