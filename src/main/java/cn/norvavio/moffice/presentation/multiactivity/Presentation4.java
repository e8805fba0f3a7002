package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 4 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation4 extends Presentation {
}
