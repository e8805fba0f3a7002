/*
 * Shows a daily-sentence card with English and Chinese text, a source line, a praise count and
 * share and praise buttons. createView builds the shared card frame once and caches its child
 * views, then every call runs bindData, which fills them from sentenceParams. setParams and
 * bindOnMainThread both replace sentenceParams, so bindData reads whichever params came last.
 * Praise state lives in app preferences as the id of the last praised sentence, under a key picked
 * by isWpsCard; updatePraiseIcon compares that id with the current one. A praise click stores the
 * id, raises the shown count, reports the click and calls praise on a background executor.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;
import cn.norvavio.moffice.common.infoflow.cards.dailysentence.DailySentenceParams;
import cn.norvavio.moffice.share.panel.AbsShareItemsPanel;
import cn.norvavio.moffice.share.panel.ShareItemsPhonePanel;

import java.util.ArrayList;

public final class DailySentenceCard extends CardBase {
    public TextView cnSentence;
    public TextView enSentence;
    public TextView praiseText;
    public View    praiseImage;
    public TextView shareText;
    public View    bottomBar;
    public View    shareLayout;
    public View    praiseLayout;
    public TextView sourceText;
    /**
     * Typed copy of the base params; replaced by setParams and bindOnMainThread.
     */
    DailySentenceParams sentenceParams;
    private View contentView;
    /**
     * Stays null until createView first runs, and serves as the marker that the views are already
     * built.
     */
    protected CardBaseView cardView;

    public DailySentenceCard(Activity context) {
        super(context);
    }

    @Override
    public final void setParams(Params params) {
        super.setParams(params);
        // The cast assumes this card only ever receives DailySentenceParams; any other type throws
        // ClassCastException.
        sentenceParams = (DailySentenceParams)params;
        sentenceParams.resetExtraMap();
    }

    @Override
    public final void bindData() {
        // The isWpsCard branch reads the wps* keys and an extradescription extra as the source.
        // The other branch reads en and cn, uses a fixed source string, and is the only one that
        // toggles the progress view.
        if (sentenceParams.isWpsCard()) {
            enSentence.setText(sentenceParams.get("wpsen"));
            cnSentence.setText(sentenceParams.get("wpscn"));
            sourceText.setText(sentenceParams.get("extradescription"));
            praiseText.setText(mContext.getString(R.string.infoflow_praise, sentenceParams.get("praise")));
        } else {
            String en = sentenceParams.get("en");
            enSentence.setText(en);
            cnSentence.setText(sentenceParams.get("cn"));
            praiseText.setText(mContext.getString(R.string.infoflow_praise, sentenceParams.get("praise")));
            // Empty English text counts as not loaded yet. The progress view shows and the content
            // becomes INVISIBLE, which keeps its layout space, until a later bind sees text.
            if (TextUtils.isEmpty(en)) {
                cardView.showProgress();
                contentView.setVisibility(View.INVISIBLE);
            } else {
                cardView.hideProgress();
                contentView.setVisibility(View.VISIBLE);
            }
            sourceText.setText(mContext.getString(R.string.infoflow_sentence_from));
        }
        updatePraiseIcon();
        // A new listener replaces the previous one on every bind, and it reads sentenceParams when
        // clicked rather than when set.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = getSavedPraiseId();
                // Only one praise is allowed per sentence: a stored id equal to the current id
                // gets a toast and nothing else.
                if (id.equals(sentenceParams.id)) {
                    ToastUtil.show(mContext, "你已经赞过了", 0);
                    return;
                }
                // The key is "praisewps" or "praiseciba", so each source keeps its own
                // last-praised id. Praising a new sentence overwrites the older id.
                String key = "praise" + (sentenceParams.isWpsCard() ? "wps" : "ciba");
                AppPrefs store = AppPrefs.getInstance();
                String praisedId = sentenceParams.id;
                store.ensureLoaded();
                SharedPreferences.Editor editor = store.preferences.edit();
                editor.putString(key, praisedId);
                // The id is stored before updatePraiseIcon, which reads it back through
                // AppPrefs.getString to switch the icon.
                editor.commit();
                updatePraiseIcon();

                try {
                    // Only the local extras copy changes, so a value of "12" becomes "13" on
                    // screen. A non-numeric value throws, and the catch below ends the loop.
                    for (Params.Extras extra : sentenceParams.extras) {
                        if ("praise".equals(extra.key)) {
                            extra.value = String.valueOf(Integer.valueOf(extra.value) + 1);
                            praiseText.setText(mContext.getString(R.string.infoflow_praise, extra.value));
                        }
                    }
                } catch (Exception e2) {
                    // the praise count is left as it was when it is not a number
                }

                // The praise call runs in the background instead of inside the click handler.
                BackgroundExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The result of praise is not passed back to the card.
                        sentenceParams.praise();
                    }
                });

                // This report is reached only on a first praise, because a repeat praise returned
                // early.
                ClickStats.report(CardBase.CardType.dailysentence.name(), sentenceParams.isWpsCard() ? "wps" : "ciba", "like");
            }
        });
    }

    /**
     * Returns the id last praised for this card's source, or the "" default when nothing is
     * stored.
     */
    String getSavedPraiseId() {
        String key = "praise" + (sentenceParams.isWpsCard() ? "wps" : "ciba");
        String id = AppPrefs.getInstance().getString(key, "");
        return id;
    }

    /**
     * Shows the highlighted icon when the stored id equals the current sentence id, and the plain
     * icon otherwise. It runs on every bind and after each praise.
     */
    public final void updatePraiseIcon() {
        String id = getSavedPraiseId();
        if (id.equals(sentenceParams.id)) {
            praiseImage.setBackgroundResource(R.drawable.public_infoflow_upvote_hi);
        } else {
            praiseImage.setBackgroundResource(R.drawable.public_infoflow_upvote);
        }
    }

    @Override
    public final void bindOnMainThread(Params paramsObject) {
        // sentenceParams is set before the super call, so anything reached from it reads the new params
        // and not the previous card's.
        sentenceParams = (DailySentenceParams)paramsObject;
        super.bindOnMainThread(paramsObject);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // The views are built once per card instance; later calls reuse them and only rebind.
        if (cardView == null) {
            CardBaseView cardView = (CardBaseView)inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardView.title.setTitleText(R.string.infoflow_card_dailysentence);
            cardView.title.setTitleColor(0xff6fbfee);
            cardView.setBackgroundResource(R.drawable.infoflow_bg);
            // With attachToRoot true, inflate adds the layout to the container and returns the
            // container itself. The findViewById calls below therefore search from the container.
            contentView = inflater.inflate(R.layout.public_infoflow_dailysentence, cardView.getContainer(), true);
            this.cardView = cardView;
            cnSentence = (TextView)contentView.findViewById(R.id.sentence_cn);
            enSentence = (TextView)contentView.findViewById(R.id.sentence_en);
            praiseText = (TextView)contentView.findViewById(R.id.praise);
            praiseImage = contentView.findViewById(R.id.praise_img);
            shareText = (TextView)contentView.findViewById(R.id.share);
            bottomBar = contentView.findViewById(R.id.bottom_bar);
            shareLayout = contentView.findViewById(R.id.share_layout);
            praiseLayout = contentView.findViewById(R.id.praise_layout);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareItemsHelper helper = new ShareItemsHelper(mContext);
                    ArrayList<ShareEntry<String>> items = helper.buildShareItems(null);
                    AbsShareItemsPanel panel;
                    panel = new ShareItemsPhonePanel<String>(mContext);

                    final CustomDialog dlg = new CustomDialog(mContext);
                    panel.setItems(items);
                    // The shared text is both sentences joined by ';' and read from the views at
                    // click time, so "A" and "B" give "A;B".
                    panel.setData(enSentence.getText().toString() + ";" + cnSentence.getText());
                    panel.setOnItemClickListener(new AbsShareItemsPanel.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            // Picking any share item closes the dialog. dlg is final so that this
                            // inner listener can capture it.
                            dlg.dismiss();
                        }
                    });
                    dlg.setView(panel);
                    dlg.clearPanelPadding();
                    dlg.setTitleRes(R.string.public_title_share_file);
                    dlg.show();
                    // Reported when the dialog opens, whether or not anything is then shared.
                    ClickStats.report(CardBase.CardType.dailysentence.name(), sentenceParams.isWpsCard() ? "wps" : "ciba", "share");
                }
            });
            sourceText = (TextView)contentView.findViewById(R.id.sentence_from);
        }
        // Runs on every call, including the first, so a reused view shows the current params.
        bindData();
        return cardView;
    }

}
