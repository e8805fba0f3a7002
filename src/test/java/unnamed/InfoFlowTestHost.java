/*
 * Test rule that runs an InfoFlowServer around each test and offers helpers to open
 * InfoFlowActivity and to build the JSON for the cards and news items the server hands out. The
 * open method must run before card, because card reads the list that open stores.
 */
package unnamed;

import android.widget.ListView;

import cn.norvavio.moffice.common.infoflow.InfoFlowActivity;

import org.robolectric.Robolectric;

import server.InfoFlowServer;

/**
 * The info-flow server that the app is pointed at (started before each test, stopped after) and the
 * test host screen.
 */
public final class InfoFlowTestHost extends LocalServerRule<InfoFlowServer> {
    /**
     * Both are set by open and stay null until it has run.
     */
    public InfoFlowActivity activity;
    public ListView list;

    public InfoFlowTestHost() {
        super(() -> new InfoFlowServer(0));
    }

    /** Opens the info flow and waits until it shows count cards. */
    public ListView open(int count) throws Exception {
        activity = Robolectric.buildActivity(InfoFlowActivity.class).setup().get();
        list = activity.findViewById(cn.norvavio.moffice.R.id.list);
        // Footer views are subtracted so that only real cards count towards the wanted number.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= count);
        return list;
    }

    /** The card view shown at position. */
    public android.view.View card(int position) {
        // A null convert view makes the adapter build a fresh view for the position.
        return list.getAdapter().getView(position, null, list);
    }

    public static String cardJson(String id, String type, String... extras) {
        // Extras come as flat key, value pairs, so cardJson("1", "hotnews", "newscounts", "2")
        // yields one entry, {"key":"newscounts","value":"2"}; an odd number of extras fails on
        // extras[i + 1].
        StringBuilder json = new StringBuilder("{\"id\":\"" + id + "\",\"cardType\":\"" + type + "\",\"status\":\"on\",\"extras\":[");
        for (int i = 0; i < extras.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"key\":\"").append(extras[i]).append("\",\"value\":\"").append(extras[i + 1]).append("\"}");
        }
        return json.append("]}").toString();
    }

    public static String newsJson(String docid, String title, int images) {
        StringBuilder pics = new StringBuilder();
        for (int i = 1; i <= images; i++) {
            pics.append(i == 1 ? "" : ",").append("\"http://img.example/").append(docid).append('/').append(i).append(".png\"");
        }
        return "{\"docid\":\"" + docid + "\",\"title\":\"" + title + "\",\"date\":\"2024-01-02 10:00\",\"url\":\"http://news.example/a/"
                + docid + "\",\"images\":[" + pics + "]}";
    }
}
