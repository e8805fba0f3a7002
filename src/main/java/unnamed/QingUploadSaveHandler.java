/*
 * Save handler that adds cloud upload to saving. Static helpers register or clear one upload
 * listener under a single registry key shared by all instances, registering only when logged in
 * with upload enabled for the path. onSave either offers save-choice dialogs for mode 2 cloud
 * saves or rebinds the listener to the current path, starts the upload and then defers to the base
 * handler.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;

public final class QingUploadSaveHandler extends BaseSaveHandler {
	/**
	 * Undoes both bindings made by registerUploadListener: the per-path listener and the registry
	 * entry.
	 */
	public static void clearUploadListener(String filePath) {
		AccountManager.removeUploadListener(filePath);
		ServiceRegistry.remove("qing-upload-listener");
	}

	private static boolean isQingUploadable(String filePath) {
		return AccountManager.isLoggedIn() && AccountManager.isUploadEnabled(filePath);
	}

	/**
	 * Does nothing when the path is not uploadable, so later registry lookups can return null.
	 */
	public static void registerUploadListener(final String filePath) {
        if(isQingUploadable(filePath)) {
        	 ServiceRegistry.register("qing-upload-listener", new ServiceRegistry.Factory() {

                @Override
                public Object create() {
                    QingUploadListener uploadListener = new QingUploadListener();
                    AccountManager.setUploadListener(filePath, uploadListener);
                    return uploadListener;
                }
            });
        }
	}

	/**
	 * Uses the document's save-as path, falling back to its default path when none is set.
	 */
	private SaveAsDialog.PathProvider pathProvider = new SaveAsDialog.PathProvider() {

		@Override
		public String getSavePath() {
			String filePath = getDocView().getDocument().getSaveAsPath();
			if (filePath == null) {
				filePath = getDocView().getDocument().getDefaultPath();
			}

			return filePath;
		}
	};

	public QingUploadSaveHandler(Writer writer, SaveCallback saveCallback) {
		super(writer, saveCallback);
	}

	@Override
	protected boolean isUploadable(String filePath) {
		return isQingUploadable(filePath);
	}

	@Override
	protected SaveAsDialog.PathProvider getPathProvider() {
		return pathProvider;
	}

	@Override
	public void onSave(SaveWay saveWay, int saveAsMode) {
		// This branch only shows a choice; saving happens in the chosen callback, and the base
		// handler is not called.
		if (saveWay == SaveWay.qing_save && saveAsMode == 2) {
			if (cloudSave) {
				ThemeHelper.showCloudSaveDialog(getDocView().getContext(), new Runnable() {

					@Override
					public void run() {
						saveLocally();
					}
				}, new Runnable() {

					@Override
					public void run() {
						ThemeHelper.showLocalSaveDialog(getDocView().getContext(), new Runnable() {

							@Override
							public void run() {
								saveLocally();
							}
						}, new Runnable() {

							@Override
							public void run() {
								saveCallback.onResult(SaveCallback.SaveResult.discard, cloudSave);
							}
						});
					}
				}, new Runnable() {

					@Override
					public void run() {
						doSave(true, saveOptions);
					}
				});

			} else {
				ThemeHelper.showSaveDialog(getDocView().getContext(), new Runnable() {

					@Override
					public void run() {
						saveLocally();
					}
				}, new Runnable() {

					@Override
					public void run() {
						doSave(true, saveOptions);
					}
				});
			}

		} else {
            String curPath = getDocView().getDocument().getPath();
            String lastPath = getDocView().getDocument().getLastPath();
            // A differing path means the file was saved under a new name, such as old.doc to
            // new.doc, so the old path's listener is cleared first; curPath must not be null here.
            boolean isChangeName = !curPath.equals(lastPath);
            if (isChangeName && isQingUploadable(lastPath)) {
                clearUploadListener(lastPath);
            }

            if (saveWay == SaveWay.qing_save) {
                String filePath = curPath;
                registerUploadListener(filePath);
                AccountManager.startUpload(writer, filePath);

                // Null when registration was skipped because uploading was not possible.
                QingUploadListener listener = (QingUploadListener) ServiceRegistry.get("qing-upload-listener");
                if(listener != null ) listener.onSaveStarted();
            }

			super.onSave(saveWay, saveAsMode);
		}
	}
}
