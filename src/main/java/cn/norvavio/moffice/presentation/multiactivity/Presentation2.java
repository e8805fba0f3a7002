package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 2 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation2 extends Presentation {
}
