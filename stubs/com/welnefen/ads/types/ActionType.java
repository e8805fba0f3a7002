// Stand-in for the WelneFen ad SDK's action types: the steps of an ad app that the SDK reports.
package com.welnefen.ads.types;

public enum ActionType {
    OPEN_APP,
    OPEN_DEEP_LINK_APP,
    START_DOWNLOAD_APP,
    FINISH_DOWNLOAD_APP,
    START_INSTALL_APP,
    ACTIVE_APP
}
