package unnamed;

/**
 * The roaming offer of the function card: documents follow the signed-in account, so roaming is
 * on once the user is signed in. The card's button starts the sign-in; it is offered only to users
 * who are signed out.
 */
public final class RoamingFunction implements FunctionRegistry.FunctionHandler {
    @Override
    public boolean handle(CardBase card, FunctionRegistry.FinishCallback finishCallback) {
        if (!isActivated()) {
            AccountManager.login(card.mContext);
        }
        finishCallback.run();
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isActivated() {
        return AccountManager.isLoggedIn();
    }

    @Override
    public boolean canShow() {
        return !isActivated();
    }
}
