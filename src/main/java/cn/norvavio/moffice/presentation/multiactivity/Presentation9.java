package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 9 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation9 extends Presentation {
}
