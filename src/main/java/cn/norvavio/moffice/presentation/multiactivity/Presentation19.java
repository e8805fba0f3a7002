package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 19 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation19 extends Presentation {
}
