package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 17 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation17 extends Presentation {
}
