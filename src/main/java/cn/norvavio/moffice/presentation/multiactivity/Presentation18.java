package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 18 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation18 extends Presentation {
}
