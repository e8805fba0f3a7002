/*
 * Runs the note service's web login: the base class loads the authorize page with CALLBACK as its
 * return address, and when the page tries to open an address starting with CALLBACK, onCallback
 * exchanges the verifier for a token on a background thread and reports the outcome to the
 * callback.
 */
package cn.norvavio.moffice.main.cloud.storage.cser.evernote;

import android.net.Uri;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.cser.common.login.CloudStorageOAuthWebView;

import unnamed.BackgroundExecutor2;
import unnamed.CSException;
import unnamed.OAuthCallback;

/**
 * Evernote's web login: the authorize page of the chosen site; its verifier is turned into the
 * account's token, then the callback hears of it.
 */
public final class EvernoteOAuthWebView extends CloudStorageOAuthWebView {
    static final String CALLBACK = "norvavio-evernote://oauth";
    private final EvernoteService service = new EvernoteService();
    private final OAuthCallback callback;

    public EvernoteOAuthWebView(Evernote evernote, OAuthCallback callback) {
        super(evernote.getActivity());
        this.callback = callback;
    }

    @Override
    protected String getAuthUrl() {
        return service.authorizeUrl(CALLBACK);
    }

    @Override
    protected boolean isCallback(String url) {
        // A prefix test, so the callback address still matches with its query, such as its
        // oauth_verifier, attached.
        return url.startsWith(CALLBACK);
    }

    @Override
    protected void onCallback(Uri uri) {
        final String verifier = uri.getQueryParameter("oauth_verifier");
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean signedIn;
                try {
                    // A missing verifier is sent as an empty string, since URL-encoding null would
                    // throw before any request is made.
                    service.login(verifier == null ? "" : verifier);
                    signedIn = true;
                } catch (CSException e) {
                    signedIn = false;
                }
                // signedIn is assigned in both branches, so it is not effectively final; this copy
                // lets the inner Runnable read it.
                final boolean success = signedIn;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            // Any CSException from login, whatever its cause, is reported with the
                            // same network error message.
                            callback.onFailure(R.string.documentmanager_loginView_toastNetError);
                        }
                    }
                });
            }
        });
    }
}
