/*
 * Connects a cloud-storage browser to a note service. It logs in through an OAuth web view, loads
 * notebooks, tags and note resources on background tasks, and reshapes each loaded list for
 * display according to the saved sort mode and whether tag mode is on. The last loaded child list
 * is cached in noteList and reused by the quota and same-name checks that run before an upload, so
 * a load must happen before those checks see real data. Uploads go either through PreSaveCheck,
 * which runs a caller-supplied continuation once checks pass, or through sendToSelectedNote.
 * Banner, sort and action visibility is recomputed from upload mode, sign-in state, root position
 * and tag mode around every load.
 */
package cn.norvavio.moffice.main.cloud.storage.cser.evernote;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.cloud.storage.cser.CSer;
import cn.norvavio.moffice.main.cloud.storage.cser.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.main.cloud.storage.cser.common.model.CSFileItem;
import cn.norvavio.moffice.main.cloud.storage.model.CSConfig;
import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.CustomDialog;
import unnamed.AppConfig;
import unnamed.Language;
import unnamed.BitmapLoadTask;
import unnamed.CSerHost;
import unnamed.FileListRefresher;
import unnamed.OAuthCallback;
import unnamed.CloudFileListView;
import unnamed.EvernoteDialogs;
import unnamed.CSException;
import unnamed.CloudStorageHelper;
import unnamed.EvernotePrefs;
import unnamed.EvernoteFileUtils;
import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.EventHandler;
import unnamed.EventType;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.NetworkUtil;
import unnamed.PathUtil;

public class Evernote extends CSer {
	private static final String TAG = Evernote.class.getName();
	/**
	 * Maps a site number (1 or 2, as stored by EvernotePrefs and toggled in switchSite) to a title
	 * string resource. It is static, and every constructor call rewrites both entries, so the
	 * mapping follows the language setting of the most recently built instance.
	 */
	public static final SparseIntArray TITLE_RES = new SparseIntArray();
	static {
		TITLE_RES.put(1, R.string.public_evernote_title_zh);
		TITLE_RES.put(2, R.string.public_evernote_title);
	}

	/*
	 * 交互控件
	 */
	private CloudStorageOAuthWebView oAuthView;
	/**
	 * Both dialogs are created lazily on first use and then reused, so their callbacks and task
	 * fields persist across showings.
	 */
	EvernoteDialogs.CreateNoteDialog createDialog;
	EvernoteDialogs.RenameNoteDialog renameDialog;

	/**
	 * Set by loadChildren to the same list object it returns, so the formatting done there
	 * afterwards (renamed tags, hidden items) is visible here too. It stays null until the first
	 * load, and checkQuota, PreSaveCheck and sendToSelectedNote all read it.
	 */
	private List<CSFileData> noteList;

	/** 是否显示标签(Note) */
	private boolean showTags = false;

	/**
	 * showTags is computed once here and recomputed at the start of every loadList, because
	 * loadChildren reads the cached value rather than calling shouldShowTags.
	 */
	public Evernote(CSConfig config, CSerHost.Callback listener) {
		super(config, listener);
		showTags = shouldShowTags();

		// In the Chinese environment the titles stay the same as in the static initializer;
		// otherwise both site numbers map to the switch-prompt strings instead.
		if (isChineseVersion) {// 中文环境
			TITLE_RES.put(1,
					R.string.public_evernote_title_zh);
			TITLE_RES.put(2, R.string.public_evernote_title);
		} else {
			// 切换为印象笔记 | Evernote
			TITLE_RES.put(1,
					R.string.public_evernote_switch_yinxiang);
			TITLE_RES.put(2,
					R.string.public_evernote_switch_evernote);
		}

		/* constructed for the side effect of its base class */
		new PreSaveCheck();
	}

	/**
	 * Passed to the OAuth web view in getLoginView. Success hands off to the base class login
	 * flow; failure hides the progress bar, shows the given message and cancels the login.
	 */
	final class AuthCallback implements OAuthCallback {
		@Override
		public final void onSuccess() {
			/* 成功回调 */
			onLoginSuccess();
		}

		@Override
		public final void onFailure(int messageId) {
			oAuthView.dismissProgressBar();
			ToastUtil.show(getActivity(), messageId,
					0);
			cancelLogin();
		}

	}

	/**
	 * 返回指定FileData的大小
	 */
	private static long totalFileSize(List<CSFileData> dataList) {
		// A null list counts as zero; for example items of 3 MB and 2 MB sum to 5 MB.
		long fileSize = 0;
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				fileSize += dataList.get(i).getFileSize();
			}
		}
		return fileSize;
	}

	private boolean shouldShowTags() {
		// Evaluated fresh on each call, unlike the cached showTags field.
		return CloudStorageHelper.isBusinessAccount() || isUploadMode();
	}

	private boolean checkQuota(String filepath) {
		// Returns true only when it has shown a limit dialog, which tells the caller to stop. With
		// no selected item, no data on it, or an empty path, it returns false, so the upload is
		// allowed to go ahead.
		CSFileItem selectedFileItem = (CSFileItem) fileList.getSelectedItem();
		if (selectedFileItem != null && selectedFileItem.data != null) {
			// These are the existing children of the selected note; their sizes count toward the
			// per-note limit below.
			List<CSFileData> existedFiles = EvernoteFileUtils.filterByParent(noteList, selectedFileItem.data.getFileId());
			if (TextUtils.isEmpty(filepath)) {
				return false;
			}
			File file = new File(filepath);
			
			// 附件大小超出剩余上传额度
			if (file.length() > PrefManager.get(PrefManager.PrefType.SP)
					.getLong(PrefKey.CLOUD_CS_EVERNOTE_QUOTA_REMAINING, 50L * 1024 * 1024)) {
				
				// count
				OfficeApp.getInstance().getStatistics()
				.logEvent("public_evernote_outofSpace");
				
				Context context = this.mActivity;
				EvernotePrefs.isPremiumUser();
				String msg = context
						.getString(R.string.home_cloudstorage_evernote_upload_reach_limit);
				CustomDialog dialog = new CustomDialog(context);
				dialog.setTitleRes(R.string.home_cloudstorage_evernote_quota_limit_title_business);
				dialog.setNegativeButton(R.string.public_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						di.dismiss();
					}
				});
				dialog.setMessage(msg);
				dialog.show();
				return true;
			}
			// 附件和笔记资源文件之和超出单条笔记的大小上限
			if (file.length() + selectedFileItem.data.getFileSize()
					+ totalFileSize(existedFiles) > (EvernotePrefs.isPremiumUser() ? 100L * 1024 * 1024
							: 25L * 1024 * 1024)) {
				
				// count
				OfficeApp.getInstance().getStatistics()
				.logEvent("public_evernote_reachLimit");
				
				Context context = this.mActivity;
				EvernotePrefs.isPremiumUser();
				String msg = context
						.getString(R.string.home_cloudstorage_evernote_note_resources_data_size_exceed);
				CustomDialog dialog = new CustomDialog(context);
				dialog.setTitleRes(R.string.home_cloudstorage_evernote_quota_limit_title_business);
				dialog.setNegativeButton(R.string.public_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						di.dismiss();
					}
				});
				dialog.setMessage(msg);
				dialog.show();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Handles the pre-save check event. otherParams carries the file path, the new name and a
	 * continuation Runnable at indexes 0, 1 and 2. The continuation runs directly when the checks
	 * pass, after the user confirms a name clash, or at once when the name is empty. It never runs
	 * when a quota dialog is shown or the user cancels, and nothing runs when otherParams is null.
	 */
	final class PreSaveCheck extends EventHandler {
		@Override
		public final EventType getEventType() {
			return EventType.home_cloudstorage_evrnote_presavecheck;
		}

		@Override
		public final void handle(Object[] result, Object[] otherParams) {
			if (otherParams != null) {
				final String filepath = ((String) otherParams[0]);
				final String newName = ((String) otherParams[1]);
				final Runnable r = (Runnable) otherParams[2];
				// An empty name skips every check, quota included.
				if (TextUtils.isEmpty(newName)) {
					r.run();
					return;
				}
				if (checkQuota(filepath)) {
					return;
				} else {
					CSFileItem selectedFileItem = (CSFileItem) fileList
							.getSelectedItem();
					// With nothing selected, the name check is skipped and control reaches the
					// continuation at the end.
					if (selectedFileItem != null) {
						List<CSFileData> existedFiles = EvernoteFileUtils
								.filterByName(noteList,
										selectedFileItem.data
												.getFileId(),
										PathUtil.getFileName(newName));
						// Exactly one same-named child asks whether to replace it, and more than
						// one asks whether to upload another copy. In both cases confirming just
						// runs the same continuation. With no match, control falls through to it
						// directly.
						if (existedFiles != null
								&& existedFiles.size() == 1) {
							Context activity = getActivity();
							final Runnable overwrite = new Runnable() {

								@Override
								public void run() {
									r.run();
								}
							};
							String msg = activity.getString(R.string.public_shouldOverwrite);
							CustomDialog dialog = new CustomDialog(activity);
							dialog.setTitleRes(R.string.public_replace);
							dialog.setPositiveButton(R.string.public_replace, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									overwrite.run();
								}
							});
							dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									di.dismiss();
								}
							});
							dialog.setMessage(msg);
							dialog.show();

							return;
						} else if (existedFiles != null && existedFiles.size() > 1) {
							Context activity = getActivity();
							final Runnable upload = new Runnable() {

								@Override
								public void run() {
									r.run();
								}
							};
							String msg = activity.getString(R.string.public_upload_same_name);
							CustomDialog dialog = new CustomDialog(activity);
							dialog.setTitleRes(R.string.public_upload);
							dialog.setPositiveButton(R.string.public_upload, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									upload.run();
								}
							});
							dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									di.dismiss();
								}
							});
							dialog.setMessage(msg);
							dialog.show();

							return;
						}
					}
				}
				r.run();
			}
		}
	}

	/**
	 * 加载当前列表(首次加载时打开根目录)
	 */
	@Override
	protected final synchronized void loadList(final CloudFileListView listView) {
		// An empty navigation stack marks the first load: the root is loaded with loadRootItem and
		// installed with setRoot. Later loads reload the current folder and use showItem. The flag
		// is read here, before onPreExecute may pop the stack.
		final boolean isFirstLoad = navStack.isEmpty();
		setSwitchSiteVisible(false);
		listView.setFileItemDateVisibility(false);
		listView.setSortFlag(-1);
		setFileOperationsEnabled(false);
		boolean tagMode = shouldShowTags();
		// Refreshes the cached tag-mode flag, because business or upload state may have changed
		// since construction, and loadChildren relies on the cache.
		if (showTags != tagMode) {
			showTags = tagMode;
		}

		new BitmapLoadTask<Void, Void, FileItem>() {
			private CSException error;

			@Override
			protected void onPreExecute() {
				refreshBannerButtons();
				listView.startLoading();
				// Sort mode 2 keeps only one navigation level, so extra entries are popped before
				// loading. The slow-loading tip appears above 1000 notes and is hidden again in
				// onPostExecute.
				if (EvernotePrefs.getSortMode() == 2) {
					/* 笔记归档只保留一级目录 */
					while (navStack.size() > 1) {
						navStack.pop();
					}
					if (EvernotePrefs.getNoteCount() > 1000) {
						fileList.setSlowLoadingTipVisible(true);
					}
				}
			}

			@Override
			protected FileItem doInBackground(Void... params) {
				try {
					if (isFirstLoad) {
						CSFileData root = getRootData();
						return loadRootItem(root);
					} else {
						CSFileData current = getCurrentFolder();
						return loadItem(current);
					}
				} catch (CSException e) {
					// Only CSException is captured; it is kept so onPostExecute can tell a failure
					// apart from a null result.
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(FileItem node) {
				fileList.setSlowLoadingTipVisible(false);
				listView.stopLoading();
				refreshBannerBottom();

				// The network check wins over the result: even a loaded node is discarded when
				// offline, and the login is cancelled.
				if (!NetworkUtil.isConnected(getActivity())) {
					showNetworkError();
					cancelLogin();
				} else if (node != null) {
					listView.setSortFlag(-1);
					if (isFirstLoad) {
						listView.setRoot(node);
					} else {
						listView.showItem(node);
					}
				} else if (error != null) {
					int code = error.getErrorCode();
					fileList.setItemsSelectable(false);
					// In sort mode 2, codes -803 and -802 show one generic load-failed view.
					// Otherwise each of -803, -802 and -801 toggles its own view. For example,
					// -801 in mode 2 shows only the -801 view, and any other code hides all three.
					if (EvernotePrefs.getSortMode() == 2 && (-803 == code || -802 == code)) {
						fileList.setLoadFailedVisible(true);
					} else {
						fileList.setError803Visible(-803 == code);
						fileList.setError802Visible(-802 == code);
						fileList.setError801Visible(-801 == code);
					}
				}
			}
		}.execute(new Void[] {
				});
	}

	/**
	 * 切换界面后进行刷新
	 */
	@Override
	public final void onViewSwitched() {
		// Does nothing until the file list exists. Send is disabled here, and refreshBannerBottom
		// turns it back on only in upload mode with a note selected outside the root.
		if (fileList != null) {
			boolean isBusiness = CloudStorageHelper
					.isBusinessAccount();
			setSortMenuVisible(isBusiness);
			setSendEnabled(false);

			refreshBannerBottom();

			/* 刷新界面 */
			setFileOperationsEnabled(!isInRoot());
			fileList.getListAdapter().refresh();

			/*
			 * 从其他窗体切换回来时, 未登录则显示登录界面
			 */
			if (!isSignedIn()) {
				showLoginView();
			}
		}
	}

	/**
	 * 切换印象笔记国际版
	 */
	@Override
	public final void switchSite() {
		// Acts only once the login view exists. It toggles the site between 1 and 2, updates the
		// title and reloads the auth page for the new site. Any other stored site is left
		// unchanged, and SparseIntArray.get then returns 0 as the title resource.
		if (oAuthView != null) {
			// 切换evernote
			switch (EvernotePrefs.getSite()) {
			case 1:
				EvernotePrefs.setSite(2);
				break;
			case 2:
				EvernotePrefs.setSite(1);
				break;
			}
			setTitleRes(TITLE_RES.get(EvernotePrefs
					.getSite()));

			oAuthView.loadAuthPage();
		}
	}

	@Override
	public final void sendToSelectedNote() {
		// The checks run in order: network, non-empty file, selected note, quota. A null path
		// skips the zero-length check.
		if (!NetworkUtil.isConnected(mActivity)) {
			ToastUtil.show(mActivity,
					R.string.documentmanager_loginView_toastNetError,
					1);
			return;
		}

		String filePath = CloudStorageHelper.getUploadFilePath();
		if (filePath != null && new File(filePath).length() == 0L) {
			ToastUtil.show(mActivity,
					R.string.documentmanager_qing_clouddoc_upload_forbid_0kb,
					1);
			return;
		}

		CSFileItem selectedFileItem = (CSFileItem) fileList
				.getSelectedItem();
		if (selectedFileItem == null) {
			// 未选中笔记时,点击提示
			ToastUtil.show(mActivity,
					R.string.home_cloudstorage_evernote_send_select_note_toast,
					1);
		} else {
			// 已选中笔记, 上传到该笔记
			final String newName = PathUtil.getFileName(filePath);

			// Only a single exact name match is passed to upload as the item to replace; zero or
			// several matches leave it null. Unlike PreSaveCheck, no confirmation is asked here.
			List<CSFileData> existedNotes = EvernoteFileUtils.filterByName(noteList, selectedFileItem.data.getFileId(), newName);
			final CSFileData existed = (existedNotes != null && existedNotes.size() == 1) ? existedNotes.get(0)
					: null;
			final String fileId = makeFileId(
					selectedFileItem.data, null, newName);
			if (!checkQuota(filePath)) {
				/* 执行上传 */
				upload(existed, filePath, fileId);
			}
		}

	}

	@Override
	public final void showCreateNoteDialog() {
		// The premium flag is refreshed on every call, even though the dialog itself is built only
		// once.
		boolean showStorage = EvernotePrefs.isPremiumUser();
		if (createDialog == null) {
			createDialog = new EvernoteDialogs.CreateNoteDialog(mActivity,
					new EvernoteDialogs.CreateNoteCallback() {
						private BitmapLoadTask<Void, Void, Boolean> createTask = null;

						@Override
						public void onCreate(final boolean isPublic,
								final String noteName) {

							// Repeated taps are ignored while a create task is still running.
							if (createTask != null && createTask.isRunning()) {
								return;
							}

							// A null result from findNote means no note with this name and
							// visibility exists. Otherwise the same-name error is shown without
							// any network call.
							if (findNote(noteName, isPublic) == null) {
								createTask = new BitmapLoadTask<Void, Void, Boolean>() {
									CSFileItem selectedItem;

									@Override
									protected void onPreExecute() {
										createDialog.setLoading(true);
									}

									@Override
									protected Boolean doInBackground(
											Void... params) {
										boolean created = false;
										try {
											// After creating the note, the current folder is
											// reloaded in the same background pass so the list can
											// be redrawn. Any CSException leaves created false,
											// which is later shown as a no-network error whatever
											// the cause.
											created = service.client.createNote(
													session.getKey(),
													isPublic,
													noteName);
											// 刷新
											selectedItem = loadItem(getCurrentFolder());
										} catch (CSException e1) {
											e1.printStackTrace();
										}
										return created;
									}

									@Override
									protected void onPostExecute(Boolean result) {
										// UI updates are skipped once the task has been cancelled.
										if (!isCancelled()) {
											createDialog.setLoading(false);
											if (result) {
												createDialog.dismiss();

												// 刷新界面
												if (selectedItem != null) {
													fileList.showItem(selectedItem);
												}
											} else {
												createDialog.showError(R.string.documentmanager_cloudfile_no_network);
											}
										}
									}
								}.execute(new Void[] {
										});
							} else {
								createDialog
										.showError(R.string.home_cloudstorage_evernote_new_note_has_same_name);
							}
						}
					});
		}
		this.createDialog.premium = showStorage;
		if (!createDialog.getDialog().isShowing()) {
			createDialog.getDialog().show();
		}
	}

	@Override
	public final void showRenameNoteDialog() {
		if (renameDialog == null) {
			renameDialog = new EvernoteDialogs.RenameNoteDialog(mActivity,
					new EvernoteDialogs.RenameNoteCallback() {
						BitmapLoadTask<Void, Void, Boolean> renameTask = null;

						@Override
						public void onRename(final String noteName) {
							// Same guard as for creation: one rename task at a time.
							if (renameTask != null && renameTask.isRunning()) {
								return;
							}

							renameTask = new BitmapLoadTask<Void, Void, Boolean>() {
								CSFileItem selectedItem;
								CSException error;

								@Override
								protected void onPreExecute() {
									renameDialog.setLoading(true);
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									boolean renamed;
									try {
										// The item renamed is the one returned by
										// getCurrentFolder, not the selected list row.
										renamed = service.client.renameNote(
												session.getKey(),
												getCurrentFolder(),
												noteName);
										// 刷新
										selectedItem = loadItem(getCurrentFolder());
									} catch (CSException e1) {
										error = e1;
										return false;
									}
									return renamed;
								}

								@Override
								protected void onPostExecute(Boolean result) {
									if (!isCancelled()) {
										renameDialog.setLoading(false);
										if (result) {
											renameDialog.dismiss();

											// 刷新界面
											if (selectedItem != null) {
												fileList.showItem(selectedItem);
												fileList.setItemsSelectable(true);
												// After 200 ms the renamed item is looked up by its
												// new name and selected again, and the three error
												// views are cleared.
												getHandler().postDelayed(
														new Runnable() {
															@Override
															public void run() {
																/* 回挑选择新归属文件夹 */
																CSFileData backToSelect = findItemByName(noteName);
																if (backToSelect != null) {
																	fileList.setFileItemRadioSelected(new CSFileItem(
																			backToSelect));
																}
															}
														}, 200);
												fileList.setError803Visible(false);
												fileList.setError802Visible(false);
												fileList.setError801Visible(false);
											}
										} else {
											// On failure, -2 means the notebook is missing: the
											// dialog closes, the list is refreshed through
											// refresher and a toast is shown. -800 shows the limit
											// message in the dialog. -1, or a false result with no
											// exception, shows the no-network message. Any other
											// code returns with the dialog still open and no
											// message.
											if (error != null) {
												if (error.getErrorCode() == -2) {
													renameDialog.dismiss();
													refresher.refresh(new FileListRefresher.Callback() {
														@Override
														public void onError(CSException e) {
															int code = e
																	.getErrorCode();
															fileList.setItemsSelectable(false);
															fileList.setError803Visible(-803 == code);
															fileList.setError802Visible(-802 == code);
															fileList.setError801Visible(-801 == code);
														}
														
														@Override
														public void onLoaded(FileItem fileItem) {
															if (fileList != null) {
																fileList.updateItem(fileItem);
															}
														}
													});
													ToastUtil.show(
															getActivity(),
															R.string.home_cloudstorage_evernote_notebook_not_found,
															1);
													return;
												} else if (-800 == error.getErrorCode()) {
													renameDialog.showError(R.string.home_cloudstorage_evernote_upload_reach_limit);
													return;
												} else if (-1 == error.getErrorCode()) {
													// 没网络
												} else {
													return;
												}
											}
											renameDialog.showError(R.string.documentmanager_cloudfile_no_network);
										}
									}
								}
							};
							renameTask.execute(new Void[] {
									});
						}
					});
		}

		/* 当前位置是否允许重命名 */
		renameDialog.renamable = navState.isRenamable();

		if (!renameDialog.getDialog().isShowing()) {
			renameDialog.getDialog().show();
		}
	}

	/**
	 * 刷新banner区域底部视图
	 */
	@Override
	protected final void refreshBannerBottom() {
		// Outside upload mode, only a signed-in user changes anything. At the root, sorting is
		// hidden and the list shows no item; below it, the sort menu, sort bar and dates follow
		// tag mode. In upload mode, send starts disabled, the root shows root actions, and deeper
		// levels show note actions and enable send only when a note is selected.
		if (!isUploadMode()) {
			if (isSignedIn()) {
				setBottomBarVisible(false);
				setBannerButtonVisible(!shouldShowTags());

				if (isInRoot()) {
					/* 笔记排序部分 */
					setSortMenuVisible(false);
					fileList.setSortBarVisible(false);
					fileList.setFileItemDateVisibility(false);

					fileList.showItem(null);
				} else {
					/* 笔记排序部分 */
					if (shouldShowTags()) {
						setSortMenuVisible(true);
						fileList.setFileItemDateVisibility(true);
					} else {
						setSortMenuVisible(false);
					}
					fileList.setSortBarVisible(shouldShowTags());
					fileList.setFileItemDateVisibility(shouldShowTags());
				}
			}
		} else {

			setSendEnabled(false);

			if (isInRoot()) {
				/* 笔记排序: hide note sort part */
				fileList.setSortBarVisible(false);
				fileList.setFileItemDateVisibility(false);

				/* force close file oprations */
				setFileOperationsEnabled(false);
				setRootActionsVisible(true);
				setNoteActionsVisible(false);
			} else {
				/* 笔记排序: show note sort part */
				fileList.setSortBarVisible(true);
				fileList.setFileItemDateVisibility(true);
				setFileOperationsEnabled(true);
				setRootActionsVisible(false);
				setNoteActionsVisible(true);

				if (fileList.getSelectedItem() != null) {
					setSendEnabled(true);
				}
			}
			refreshActionBar();
		}
	}

	@Override
	public final void resetLoginView() {
		if (oAuthView != null) {
			oAuthView.reset();
		}
	}

	/**
	 * 刷新banner区域按钮
	 */
	@Override
	protected final void refreshBannerButtons() {
		// Called before each load. In upload mode it hides every action and disables send until
		// refreshBannerBottom runs after the load.
		if (!isUploadMode()) {
			setBannerButtonVisible(!shouldShowTags());
		} else {
			setSendEnabled(false);

			setRootActionsVisible(false);
			setNoteActionsVisible(false);
		}
	}

	@Override
	public final ViewGroup getLoginView() {
		// The web view is created once and reused. In the Chinese UI, the site switch and title
		// are posted to the view's queue, so they take effect after the current UI work using the
		// saved site.
		if (null == oAuthView) {
			oAuthView = new EvernoteOAuthWebView(
					Evernote.this,
					new AuthCallback());
		}

		if (Language.UILanguage_chinese == AppConfig.uiLanguage) {// 中文环境
			oAuthView.post(new Runnable() {
				@Override
				public void run() {
					int selectedSite = EvernotePrefs.getSite();
					setSwitchSiteVisible(true);
					setTitleRes(TITLE_RES.get(selectedSite));
				}
			});
		}
		return oAuthView;
	}

	@Override
	public final void startLogin() {
		// getLoginView must already have created oAuthView before this is called.
		if (!NetworkUtil.isConnected(mActivity)) {
			ToastUtil.show(mActivity,
					R.string.documentmanager_loginView_toastNetError, 1);
			cancelLogin();
		} else {
			oAuthView.loadAuthPage();
		}

	}

	/**
	 * 根据指定fileItem的属性筛选刷新数据(RCS/笔记本/笔记标签)<br/>
	 * 并根据filterType分类展示(Notebook [笔记本]/Note [笔记]))
	 */
	@Override
	protected final List<CSFileData> loadChildren(
			final CSFileData fileData) throws CSException {
		// Runs on a background thread. checkNetwork and restoreNetwork are paired through finally,
		// so the restore also happens on exceptions and on the early null return for null input.
		List<CSFileData> fileList = null;
		try {
			/*
			 * Check Networking if necessary
			 */
			checkNetwork();

			/* preCheck and pre update data */
			if (fileData == null) {
				return null;
			} else {
				fileData.setRefreshTime(EvernoteFileUtils
						.now());
			}

			int sortBy = EvernotePrefs.getSortMode();
			// Sort mode 1 or tag mode lists files through the service; every other case lists note
			// resources through the client.
			if (1 == sortBy || showTags) {
				fileList = service.listFiles(session.getKey(),
						fileData);
			} else {
				fileList = service.client.listNoteResources(session.getKey(),
						fileData);
			}

			// In tag mode at the root, items with permission 2 are removed from the list in place.
			if (showTags && isInRoot()) {
			    // 过滤 permission 为 2 的项
                Iterator<CSFileData> iterator = fileList.iterator();
            	while (iterator.hasNext()) {
            		if (iterator.next().getPermission() == 2) {
            			iterator.remove();
            		}
            	}
            }

			/* kept for the quota and same-name checks */
			noteList = fileList;

			// At the root, every sort mode other than 2 returns the list without formatting.
			if (isInRoot() && 2 != sortBy) {
				return fileList;
			}

			// In tag mode below the root, tags are turned into folders with the note icon and
			// their tag flag is cleared, so they behave like folders; non-folder items are hidden.
			if (showTags) {
				if (!isInRoot()) {
					/* only show Notes@NoteBook */
					for (CSFileData fileItem : fileList) {

						if (fileItem.isTag()) {
							/*
							 * master tag as folder for uniform ui
							 */
							fileItem.setFolder(true);
							fileItem.setDrawableIconId(R.drawable.public_evernote_note_icon);
							fileItem.setTag(false);
						} else if (!fileItem.isFolder()) {
							fileItem.setHidden(true);
						}
					}
				}
			} else {
				/* Format note tags */
				final int itemCount = fileList.size();
				for (int index = 0; index < itemCount; index++) {
					CSFileData fileItem = fileList.get(index);
					if (fileItem.isTag()) {
						int noteCount = 0;
						if (index + 1 < itemCount) {
							for (int i = index + 1; i < itemCount; i++) {
								CSFileData nextItem = fileList.get(i);
								// no note
								if (null == nextItem
										|| nextItem.isTag()) {
									break;
								}
								noteCount++;
							}
						}
						fileItem.setName(
								"("
										+ noteCount
										+ ") "
										+

										TimeUtils.formatDate(
												new Date(
														fileItem.getModifyTime()),
												"yyyy.MM.dd")

										+
										" - "
										+ fileItem.getName());
						// In sort mode 2, empty tags are hidden. In other modes, an empty tag gets
						// a click message and a non-empty one gets black text.
						fileItem.setFolder(false);

						if (2 == sortBy) {
							if (noteCount == 0) {
								fileItem.setHidden(true);
							}
						} else if (noteCount == 0) {
							fileItem.setTagClickMsg(mActivity
									.getString(R.string.home_cloudstorage_evernote_note_no_resources_toast));
						} else {
							fileItem.setTagTextColor(mActivity
									.getResources().getColor(
											R.color.phone_public_fontcolor_black));
						}
					}
				}
			}
		} finally {
			/*
			 * Recover Networking
			 */
			restoreNetwork();
		}

		return fileList;
	}

	/**
	 * Format Date: no date text is shown
	 */
	@Override
	public final String formatDate(
			String dateTime) {
		// Returning null means no date text is produced for any item.
		return null;
	}

	@Override
	public final void switchSortMode(int way) {
		// Nothing happens when the mode is unchanged. The network must be up before the new mode
		// is saved, so an offline switch leaves the old mode in place.
		if (EvernotePrefs.getSortMode() != way) {
			if (!NetworkUtil.isConnected(mActivity)) {
				showNetworkError();
				return;
			}

			/* save sort mode */
			EvernotePrefs.saveSortMode(way);

			if (2 == way) {
				// 笔记归档
				OfficeApp.getInstance().getStatistics()
						.logEvent("public_evernote_arrange_files");
			} else if (1 == way) {
				// 笔记本归档
				OfficeApp.getInstance().getStatistics()
						.logEvent("public_evernote_arrange_notebooks");
			}

			// At most one navigation level is popped before the reload.
			if (!isInRoot() && navStack.size() > 1) {
				navStack.pop();
			}

			new BitmapLoadTask<Void, Integer, FileItem>() {
				private CSException error;

				@Override
				protected void onPreExecute() {
					refreshBannerButtons();
					fileList.startLoading();
					if (EvernotePrefs.getSortMode() == 2
							&& EvernotePrefs.getNoteCount() > 1000) {
						fileList.setSlowLoadingTipVisible(true);
					}
				}

				@Override
				protected FileItem doInBackground(Void... params) {
					try {
						CSFileData root = getRootData();
						// The reload always starts from the root data, but uses loadItem and
						// showItem rather than the first-load path with setRoot.
						return loadItem(root);
					} catch (CSException e) {
						error = e;
						return null;
					}
				}

				@Override
				protected void onPostExecute(FileItem node) {
					fileList.setSlowLoadingTipVisible(false);

					/* 刷新层级,笔记排序(上次刷新可能没网络，所以需要重置操作) */
					refreshBannerBottom();

					/* 刷新滚动条底部状态 */
					fileList.stopLoading();

					// Offline is reported first, even when a node was loaded.
					if (!NetworkUtil.isConnected(getActivity())) {
						showNetworkError();
					} else if (node != null) {
						fileList.setSortFlag(-1);

						fileList.showItem(node);
					} else if (error != null) {
						int code = error.getErrorCode();
						fileList.setItemsSelectable(false);
						fileList
								.setLoadFailedVisible(true);
						// On error the load-failed view is always shown; codes -803 and -802 stop
						// there, and any other code also shows the network error.
						if (-803 == code || -802 == code) {
						} else {
							showNetworkError();
							return;
						}
					}
				}

			}.execute(new Void[] {
					});
		}
	}
}
