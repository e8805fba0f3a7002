package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/** Gets the deck's drawing ready once it is read: pictures of slides made before are dropped. */
public final class SlideRenderer {
    public static void prepare(Presentation presentation) {
        presentation.getSlideResources().slideImages.clear();
    }
}
