package unnamed;

import cn.norvavio.show.player.PlayerView;

/** The play that runs now, for the parts outside it (the window's keys, remote controls). */
public final class PlayStatus {
    private static final PlayStatus INSTANCE = new PlayStatus();
    private PlayerView.Callback controller;

    public static PlayStatus getInstance() {
        return INSTANCE;
    }

    public void setController(PlayerView.Callback controller) {
        this.controller = controller;
    }

    public PlayerView.Callback getController() {
        return this.controller;
    }
}
