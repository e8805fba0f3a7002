/*
 * An ImageView with the two constructors that code and layout XML inflation use; it adds no
 * behavior of its own.
 */
package cn.norvavio.moffice.main.startpage.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that shows the splash picture.
 */
public class SplashView extends ImageView {
    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
