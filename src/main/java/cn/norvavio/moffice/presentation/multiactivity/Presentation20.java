package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 20 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation20 extends Presentation {
}
