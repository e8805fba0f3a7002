package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 16 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation16 extends Presentation {
}
