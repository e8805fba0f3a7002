package cn.norvavio.moffice.presentation.multiactivity;

import cn.norvavio.moffice.presentation.Presentation;

/** Window slot 1 of the presentation (MultiActivityConfig.PRESENTATION_CLASSES). */
public class Presentation1 extends Presentation {
}
