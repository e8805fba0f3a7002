/*
 * Binds one image URL to an ImageView. load records the URL the view wants in the loader's shared
 * map and shows a memory-cached bitmap at once when there is one. Otherwise it queues a loader
 * task on the loader's executor and shows a placeholder meanwhile. The loader, its cache and its
 * executor are shared by every request built with it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.norvavio.moffice.R;

public final class ImageRequest {
    public ImageView imageView;
    public String url;
    public boolean pending = false;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    int placeholderRes = R.drawable.public_infoflow_placeholder;
    private ImageLoader loader;

    public ImageRequest(ImageLoader loader, String url) {
        this.url = url;
        this.loader = loader;
    }

    public final void load(ImageView imageView) {
        this.imageView = imageView;
        ImageLoader loader = this.loader;
        // This is recorded before the cache check, so the loader's map holds this URL for the view
        // on both paths.
        loader.imageViews.put(imageView, url);
        Bitmap bitmap = loader.memoryCache.getBitmap(url);
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            loader.executorService.submit(loader.new LoadTask(this));
            showPlaceholder();
        }
    }

    public final void showPlaceholder() {
        if (imageView != null) {
            imageView.setImageResource(placeholderRes);
            imageView.setBackgroundColor(0xffdcdcdc);
            try {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            } catch (Exception e) {}
        }
    }

    public final void showBitmap(Bitmap bitmap) {
        try {
            imageView.setScaleType(scaleType);
        } catch (Exception ex) {}
        imageView.setImageBitmap(bitmap);
    }
}
