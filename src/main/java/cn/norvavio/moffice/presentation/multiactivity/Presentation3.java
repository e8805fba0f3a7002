package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 3 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation3 extends Presentation {
}
