package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 12 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation12 extends Presentation {
}
