package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 15 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation15 extends Presentation {
}
