/*
 * Runs a writer's save-and-close sequence as a queue of steps. scheduleSteps builds the queue and
 * calls runSteps, which executes steps in order until one returns true; that step must later
 * resume the chain by calling runSteps from its callback. Steps can wait for background setup, an
 * upload, a remote save or pending edits, then finish the writer and optionally reopen the file by
 * docName.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterBase;

import java.util.LinkedList;

/**
 *@Note Step的execute方法的返回值表明是否支持异步操作。
 * 如果返回true，后续任务需要通过调用SaveChain的runSteps方法推进执行。
 * 如果返回false，SaveChain会根据情况执行下一步，或当全部步骤执行完毕后退出。
 *
 */

public final class SaveChain {

	/**
	 * Read only by the close-on-finish step, which passes it when reopening and, if set, finishes
	 * all writers.
	 */
	boolean saveOnly;
	boolean closeOnFinish;
	/**
	 * Created by scheduleSteps, so runSteps must not run before it; steps may push new steps to
	 * its front while running.
	 */
	LinkedList<Step> steps;

	Writer writer;

	String txtEncoding;
	/**
	 * Left null by the one-argument constructor; replaced by the saved path after a successful
	 * save when an encoding is set.
	 */
	String docName;

	private static long lastRunTime;

	public interface Step {
		boolean execute(SaveChain chain);
	}

	public SaveChain(Writer writer) {
		this.writer = writer;
	}

	public SaveChain(Writer writer, String txtEncoding) {
		this(writer);
		ErrorLogger.assertNotNull("txtEncoding should not be null", txtEncoding);
		this.txtEncoding = txtEncoding;
		// 保存文件之前保存原文件的名字，用于关闭的时候可重新打开
		docName = writer.getFilePath();
	}

	public SaveChain(Writer writer, boolean closeOnFinish) {
		this.writer = writer;
		this.closeOnFinish = closeOnFinish;
		// 保存文件之前保存原文件的名字，用于关闭的时候可重新打开
		docName = writer.getFilePath();
	}

	public SaveChain(Writer writer, boolean closeOnFinish, boolean saveOnly) {
		this(writer, closeOnFinish);
		this.saveOnly = saveOnly;
	}

	public final void scheduleSteps() {
		long now = System.currentTimeMillis();
		// 距上次执行不足500毫秒时忽略
		if (Math.abs(now - lastRunTime) < 500)
			return;
		// The timestamp is static and shared by all chains, and only accepted runs update it; for
		// example, starts at 1000 and 1300 ms leave the second dropped.
		lastRunTime = now;
		steps = new LinkedList<Step>();
		if (IntentHelper.isBackgroundWaitNeeded()) {
			steps.add(new Step() {
				@Override
				public boolean execute(SaveChain chain) {
					// Pauses only while background tasks are still initializing, resuming from the
					// ready callback.
					if (BackgroundTaskManager.getInstance().isInitializing()) {
						Runnable run = new Runnable() {
							@Override
							public void run() {
								chain.runSteps();
							}
						};

						BackgroundTaskManager.getInstance().addReadyCallback(run);

						return true;
					}

					return false;
				}
			});
		}
		steps.add(new Step() {
			@Override
			public boolean execute(SaveChain chain) {
				UiStateHelper.reset();
				return false;
			}
		});
		steps.add(new Step() {
			@Override
			public boolean execute(SaveChain chain) {
				// 有正在执行的上传时，等待其完成后再继续
				QingUploadListener qingUploadListener = (QingUploadListener) ServiceRegistry.get("qing-upload-listener");
				// When the listener reports it is waiting, this step returns true and the upload
				// callback resumes the chain.
				boolean waitingForUpload = false;
				if (qingUploadListener != null) {
					waitingForUpload = qingUploadListener.waitForUpload(new Runnable() {
						@Override
						public void run() {
							chain.runSteps();
						}
					});

					// When the listener takes over, the save steps are still queued and this
					// returns true at the end. Its callback resumes with the next step in the list.
				}

				// Each addFirst puts a step ahead of the queue, so the save step, pushed last,
				// runs first, followed by the remote-save step.
				steps.addFirst(new Step() {
					@Override
					public boolean execute(SaveChain chain) {
						DocumentView docView = writer.getDocumentView();
						if (docView != null) {
							Document saveAsDoc = docView.getDocument();
							String saveAsDocPath = saveAsDoc.getPath();
							// Only documents flagged remote with a cloud path go through
							// RemoteSaveAction, which resumes the chain itself.
							boolean remoteDoc = saveAsDoc.isRemote() && CloudHelper.isCloudPath(saveAsDocPath);
							if (remoteDoc) {
								Runnable resume = new Runnable() {
									@Override
									public void run() {
										chain.runSteps();
									}
								};

								RemoteSaveAction action = new RemoteSaveAction(writer, resume);
								action.start();
								return true;
							}
						}
						return false;
					}
				});

				steps.addFirst(new Step() {
					@Override
					public boolean execute(SaveChain chain) {
						// 保存文档
						if (writer.getDocumentView() == null) {
							return false;
						}
						// startSave's return decides whether the chain pauses; when paused, only
						// successed and discard resume it, and any other result leaves it stopped.
						return SaveHelper.create(writer, new SaveCallback() {
							@Override
							public void onResult(SaveCallback.SaveResult result, boolean saveInWifi) {
								ErrorLogger.trace();
								switch (result) {
									case successed:
										// The reopen step needs the saved path when an encoding is
										// set; this case has no break and falls through to the
										// resume below.
										if (txtEncoding != null) {
											SaveChain.this.docName = AppContext.getDocument().getPath();
										}
									case discard:
										// 继续执行
										chain.runSteps();
										break;
									default:
										break;
								}
							}
						}).startSave();
					}
				});

				return waitingForUpload;
			}
		});
		steps.add(new Step() {
			@Override
			public boolean execute(SaveChain chain) {
				Document newDoc = writer.getDocument();
				if (newDoc != null) {
					String newDocPath = newDoc.getPath();
					// True only for a titled document whose current path equals its last path.
					boolean newDocInList = !newDoc.isUntitled() &&
							newDoc.getLastPath() != null && newDocPath.equals(newDoc.getLastPath());
					Runnable resume = new Runnable() {
						@Override
						public void run() {
							chain.runSteps();
						}
					};
					if (newDocInList) {
						SaveAsHelper.handleNewDocument(writer, newDocPath, resume);
					}
				}
				// Returns false in every case, so the chain continues right after
				// handleNewDocument is called.
				return false;
			}
		});

		steps.add(new Step() {
			@Override
			public boolean execute(SaveChain chain) {
				writer.onSaveSuccess();
				DialogTracker.dismissAll();

				if (writer.hasPendingEdits()) {
					PendingEditHelper.flush(writer.getTextEditor().getEditView(), new Runnable() {
						@Override
						public void run() {
							chain.runSteps();
						}
					});

					return true;
				}

				return false;
			}
		});

		// finish
		steps.add(new Step() {
			@Override
			public boolean execute(SaveChain chain) {
				DocumentView currDocView = writer.getDocumentView();
				boolean needClear = currDocView != null
						&& currDocView.isLoaded()
						&& !currDocView.getDocument().isUntitled()
						&& !currDocView.getDocument().isReadOnly();

				if (needClear && currDocView.getEditState().isActive(false, false))
					currDocView.getEditState().setActive(false);
				if (currDocView != null)
					currDocView.clearState();
				ReportManager.getInstance()
						.getDocProperty()
						.setFilePath(writer.getSavedDocument().getPath());

				writer.releaseDocument();

				if (null != currDocView && currDocView.isTemporary()
						&& txtEncoding == null) {
					String path = PathUtils.getPendingOpenPath();
					if (FileMimeTypes.isSupported(path)) {
						FileOpener.openFileWithTitle(writer, path, null, false);
					}
				}

				writer.finish();
				// Returns true, ending the chain, only when txtEncoding is null and closeOnFinish
				// is false; otherwise the reopen steps follow.
				return !(txtEncoding != null || closeOnFinish);
			}
		});

		// 如果需要保存为txt编码，那么办之
		if (txtEncoding != null) {
			steps.add(new Step() {
				@Override
				public boolean execute(SaveChain chain) {
					FileOpener.openFileWithTitle(writer, docName, txtEncoding, false);
					return false;
				}
			});
		}

		if (closeOnFinish) {
			steps.add(new Step() {
				@Override
				public boolean execute(SaveChain chain) {
					FileOpener.openFileWithTitle(writer, docName, null, saveOnly);
					if (saveOnly)
						WriterBase.finishAll();
					return false;
				}
			});
		}

		runSteps();
	}

	void runSteps() {
		// Each step is removed before it runs, so a paused step that later calls runSteps resumes
		// with the next step, not itself.
		while (steps.size() > 0) {
			Step step = steps.remove();
			if (step.execute(this))
				break;
		}
	}
}
