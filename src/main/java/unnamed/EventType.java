/*
 * Keys that BackgroundExecutor2 dispatches on: each EventHandler registers itself under the
 * constant its getEventType returns, so a key should belong to one handler kind.
 */
package unnamed;

/**
 * The kinds of events carried by BackgroundExecutor2.
 */
public enum EventType {
    home_close_dailog,
    home_read_tips_new_push,
    qing_roamingdoc_list_crud,
    qing_roamingdoc_list_refresh_first,
    qing_roaming_file_list_refresh_all,
    qing_roaming_star_list_refresh,
    home_cloudstorage_evrnote_presavecheck,
    home_add_more_popup_view,
    home_clear_more_popup_view,
    home_showCircleProgressBar,
    home_hideCircleProgressBar,
    home_isCircleProgressBarShowing,
    homepage_refresh,
}
