package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 10 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation10 extends Presentation {
}
