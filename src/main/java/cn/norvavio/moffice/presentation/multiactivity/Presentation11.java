package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 11 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation11 extends Presentation {
}
