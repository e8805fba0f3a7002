/*
 * Card parameters for a news list card. run fills mNews with up to newscounts items from the
 * converter that NewsApiFactory picks for the newstype extra, binds the card on the main thread,
 * then marks itself ready and notifies mOnReady.
 */
package cn.norvavio.moffice.common.infoflow.cards.news;

import cn.norvavio.moffice.common.infoflow.base.Params;

import java.util.ArrayList;

import unnamed.NewsApiFactory;
import unnamed.ParamsConverter;

public class WpsNewsParams extends Params {
	private static final long serialVersionUID = 1L;

	public ArrayList<Params> mNews;
	/**
	 * Item count used when newscounts is missing or is not an integer.
	 */
	private int mCount = 5;
	private boolean mIsReady = false;
	private boolean mIsRemovale = false;

	public WpsNewsParams(Params p) {
		super(p);
	}

	@Override
	public boolean isReady() {
		return mIsReady;
	}

	@Override
	public boolean isRemovable() {
		return mIsRemovale;
	}

	@Override
	public void run() {
		try {
			mCount = Integer.parseInt(get("newscounts"));
		} catch (Exception e) {
		}

		String newsType = get("newstype");
		ParamsConverter provider = NewsApiFactory.create(newsType);

		mNews = new ArrayList<Params>();
		// Stops at the first null, so mNews may end up with fewer than mCount items, or none.
		for (int i = 0; i < mCount; i++) {
			Params news = provider.convert(this);
			if (news == null) {
				break;
			}
			SubnewsParams newsParams = new SubnewsParams(news);
			mNews.add(newsParams);
		}

		if (mCard != null) {
			mCard.bindOnMainThread(this);
		}

		mIsReady = true;
		if (mOnReady != null) {
			// The card becomes removable when it holds fewer than two items; this is set only when
			// a listener exists.
			mIsRemovale = mNews.size() < 2;
			mOnReady.onReady();
		}
	}
}
