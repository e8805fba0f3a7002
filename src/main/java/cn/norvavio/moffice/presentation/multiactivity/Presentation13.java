package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 13 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation13 extends Presentation {
}
