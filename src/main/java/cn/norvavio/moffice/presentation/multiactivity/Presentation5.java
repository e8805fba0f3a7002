package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 5 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation5 extends Presentation {
}
