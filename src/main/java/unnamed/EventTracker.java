package unnamed;

import cn.norvavio.moffice.OfficeApp;

/** The steps of opening and reading a document, counted in the app's statistics with their value. */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public enum TrackEvent {
        First_page_draw_finish, Mulitdoc_init, Watch_Roadming_file_state, Hit_change, Slide_index_change
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(TrackEvent event, Object... values) {
        String value = values.length == 0 ? null : String.valueOf(values[0]);
        if (value == null) {
            OfficeApp.getInstance().getStatistics().logEvent(event.name());
        } else {
            OfficeApp.getInstance().getStatistics().logEvent(event.name(), value);
        }
    }
}
