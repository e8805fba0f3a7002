package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 7 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation7 extends Presentation {
}
