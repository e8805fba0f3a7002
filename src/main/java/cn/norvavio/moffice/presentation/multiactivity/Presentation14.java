package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 14 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation14 extends Presentation {
}
