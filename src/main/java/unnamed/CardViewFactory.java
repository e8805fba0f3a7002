/*
 * Maps a CardType to a new card instance and attaches the host to it.
 */
package unnamed;

import android.app.Activity;

import unnamed.CardBase.CardType;

public final class CardViewFactory {
    /**
     * Builds a new card on each call. empty and infinite have no case, so they return null without
     * a host and callers must check the result. A null cardType throws NullPointerException at the
     * switch.
     */
    public static CardBase create(Activity context, ConfirmPolicy host, CardType cardType) {
        CardBase card = null;
        switch (cardType) {
            case dailysentence:
                card = new DailySentenceCard(context);
                break;
            case wpscollege:
                card = new WpsCollegeCard(context);
                break;
            case productskill:
                card = new ProductSkillCard(context);
                break;
            case wpscommunity:
                card = new WpsCommunityCard(context);
                break;
            case threepicsads:
                card = new ThreePicAdCard(context);
                break;
            // bigpicad gets BigPicAdCard, whose data the feed manager wraps as AdParams like the
            // other two ad types.
            case bigpicad:
                card = new BigPicAdCard(context);
                break;
            case smallpicad:
                card = new SmallPicAdCard(context);
                break;
            case function:
                card = new FunctionCard(context);
                break;
            case wpsreadbook:
                card = new ReadBookCard(context);
                break;
            case news_text:
                card = new NewsTextCard(context);
                break;
            case news_onepic:
                card = new NewsOnePicCard(context);
                break;
            case news_threepic:
                card = new NewsThreePicCard(context);
                break;
            // hotnews uses WpsNewsCard, matching the WpsNewsParams the feed manager creates for
            // it.
            case hotnews:
                card = new WpsNewsCard(context);
                break;
            case share:
                card = new ShareCard(context);
                break;
            case news_header:
                card = new NewsHeaderCard(context);
                break;
        }

        if (card != null) {
            card.setCardHost(host);
        }
        return card;
    }
}
