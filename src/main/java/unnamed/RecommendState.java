package unnamed;

/**
 * What a recommended app's row offers: download, wait, show progress, resume a partial download,
 * or install the downloaded package.
 */
public enum RecommendState {
    DownloadBtn, WaitingDownloadTv, DownloadingTv, ContinueDownloadTv, InstallBtn
}
