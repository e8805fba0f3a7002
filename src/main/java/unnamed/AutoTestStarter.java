package unnamed;

/**
 * Runs the automatic tests of auto-test builds in a presentation window; their class
 * (cn.norvavio.moffice.presentation.secondary.AutoTestStarter) is in those builds only.
 */
public interface AutoTestStarter {
}
