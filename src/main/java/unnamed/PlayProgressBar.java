package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;
import cn.norvavio.show.player.PlayerView;

/** A thin bar along the bottom of the playing slide that shows how far the show has come. */
public final class PlayProgressBar implements AutoDestroyActivity.OnDestroyListener, LayerManager.LayerPainter {
    private SlideShow slideShow;
    private PlayerView playerView;
    private final Paint paint = new Paint();

    public PlayProgressBar(SlideShow slideShow, Activity activity, PlayerView playerView) {
        this.slideShow = slideShow;
        this.playerView = playerView;
        this.paint.setColor(Color.rgb(0xE6, 0x5C, 0x00));
        playerView.getLayerManager().addDrawLayer(this);
    }

    /** The share of the slides shown so far, from 1/n on the first slide to 1 on the last. */
    public float getProgress() {
        if (this.slideShow == null || this.slideShow.getSlideCount() == 0) {
            return 0;
        }
        return (this.playerView.getCurrentPage() + 1) / (float) this.slideShow.getSlideCount();
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.slideShow != null) {
            int bottom = this.playerView.getHeight();
            canvas.drawRect(0, bottom - 4, this.playerView.getWidth() * getProgress(), bottom, this.paint);
        }
    }

    @Override
    public void onDestroy() {
        this.slideShow = null;
    }
}
