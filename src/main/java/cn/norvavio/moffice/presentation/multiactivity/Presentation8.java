package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 8 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation8 extends Presentation {
}
