/*
 * Reports availability by deferring to InfoFlowUtils, which needs an unlocked document and enabled
 * info flow.
 */
package unnamed;

public final class InfoFlowAvailabilityCheck implements InfoFlowSupport.Checker {

    @Override
    public final boolean isAvailable() {
        return InfoFlowUtils.isInfoFlowAvailable();
    }
}
