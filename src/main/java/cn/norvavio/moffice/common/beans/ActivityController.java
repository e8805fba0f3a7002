package cn.norvavio.moffice.common.beans;

import android.app.Activity;

/**
 * Base of the document screens (editors and the developer test screen).
 */
public abstract class ActivityController extends Activity {
}
