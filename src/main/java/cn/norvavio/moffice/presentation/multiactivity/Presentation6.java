package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 6 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation6 extends Presentation {
}
