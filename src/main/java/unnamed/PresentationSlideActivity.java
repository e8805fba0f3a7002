/*
 * Drives one presentation screen through static ShareConfig state. handleIntent copies launch
 * extras into ShareConfig and picks the open source and view mode. loadDocument then reads
 * ShareConfig.filePath, prefers an existing backup, and opens the file on a background thread,
 * turning unrecoverable failures into dialogs or exits. The constructor creates the slide show and
 * registers two listeners that post onSlideReady at most once through the shared slideReadyPosted
 * flag. The bind methods attach views to the presentation's shared slide images and registry,
 * listenSlideChanges saves the current slide and reports the last one, and onDestroy clears every
 * held reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.crash.FileDamagedException;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;
import cn.norvavio.moffice.presentation.baseframe.DecryptActivity;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.EditSlideView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ReadSlideView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.SlideInputView;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

import java.io.File;
import java.io.IOException;

public abstract class PresentationSlideActivity implements AutoDestroyActivity.Listener, SlideActivityListener {
    protected boolean hasExited = false;
    protected boolean isDocumentOpened = false;
    protected Presentation presentation;
    protected SlideShow slideController;
    protected Context mContext;
    /**
     * Set to true by the slide show's onLoaded callback. It is volatile, so a reader on another
     * thread sees the write, and also sees noSlideForPlay, which is written just before it.
     */
    protected volatile boolean slideInfoReady;
    /**
     * True when the loaded deck has no slide to play. onSlideReady turns this into an error dialog
     * in play modes, or into an empty-deck hint when the session is editable.
     */
    protected boolean noSlideForPlay;
    protected PresentationContext presentationData;
    /**
     * Last slide index seen, shared by the read-view page listener and the listener from
     * listenSlideChanges. Only the first of them to see a new index reports it; starts at 0.
     */
    int lastSlideIndex;
    protected ViewHelper viewHelper;
    private CrashHandler crashHandler;
    /**
     * Stays null unless this is an auto-test build and the class loads by reflection.
     */
    protected AutoTestStarter autoTestStarter;

    public PresentationSlideActivity(Presentation activity) {
        this.presentation = activity;
        // The field is still null here, so this builds the slide show from the shared factory;
        // every listener registered below needs it.
        this.slideController = getSlideController();

        this.mContext = activity;
        this.crashHandler = new CrashHandler();

        // Publishes the presentation to the session singleton; onDestroy releases it and clears
        // the slot.
        PresentationSession.getInstance().presentation = this.presentation;
        this.viewHelper = new ViewHelper(this.presentation);

        EventBus.getInstance().register(new EventBus.Listener() {
            @Override
            public final void onEvent() {
                // One-shot guard shared with onIndexChanged below: whichever path runs first sets
                // slideReadyPosted and posts onSlideReady to the UI thread. Nothing is posted once
                // exiting is set.
                if (!ShareConfig.slideReadyPosted && !ShareConfig.exiting) {
                    ShareConfig.slideReadyPosted = true;
                    UiHandler.post(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    PresentationSlideActivity.this.onSlideReady();
                                }
                            });
                }
            }
        });
        this.slideController.addListener(new SlideShowListener() {
            @Override
            public final void onClosed() {
            }

            @Override
            public final void onIndexChanged(int index) {
                // Every index change is forwarded to the notifier, whatever the mode.
                SlideNotifier.getInstance().onIndexChanged(index);

                // Only the four play-style modes treat the first index change as the ready signal;
                // Read and Edit wait for the event-bus path above.
                if ((!ShareConfig.slideReadyPosted && !ShareConfig.exiting)
                        && (ShareConfig.viewMode == ShareConfig.ViewMode.Play
                        || ShareConfig.viewMode == ShareConfig.ViewMode.TvMeeting
                        || ShareConfig.viewMode == ShareConfig.ViewMode.SharePlayClient
                        || ShareConfig.viewMode == ShareConfig.ViewMode.SharePlayHost)) {
                    ShareConfig.slideReadyPosted = true;
                    UiHandler.post(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    PresentationSlideActivity.this.onSlideReady();
                                }
                            });
                }
            }

            @Override
            public final void onLoaded(SlideShow show, boolean noSlide) {
                // noSlideForPlay is written before the volatile slideInfoReady, so a thread that
                // reads slideInfoReady as true also sees this value.
                PresentationSlideActivity.this.noSlideForPlay = noSlide;
                PresentationSlideActivity.this.slideInfoReady = true;
            }
        });

        // Lets notifications sent through SlideNotifier reach this slide show.
        SlideNotifier.getInstance().addListener(this.slideController);
        loadAutoTester();
    }

    /**
     * Registers a fresh SlideSetup on the event bus and attaches the input view of the current
     * mode's state. In any mode other than Read or Edit, a null view is attached.
     */
    protected static void bindSlideInput(PresentationContext slideData) {
        SlideSetup setup = new SlideSetup();
        EventBus.getInstance().register(setup);

        SlideInputView slideInputView = null;
        if (ShareConfig.viewMode == ShareConfig.ViewMode.Read) {
            slideInputView = slideData.getReadState().slideInputView;
        } else if (ShareConfig.viewMode == ShareConfig.ViewMode.Edit) {
            slideInputView = slideData.getEditState().slideInputView;
        }
        SlideInputManager.attach(slideInputView);
    }

    private AutoTestStarter loadAutoTester() {
        // The tester is loaded by name only once, since a non-null field skips the lookup. Any of
        // the three reflection failures is ignored and leaves the field null.
        if (VersionManager.isAutoTest() && this.autoTestStarter == null) {
            try {
                this.autoTestStarter = (AutoTestStarter) Class.forName("cn.norvavio.moffice.presentation.secondary.AutoTestStarter").newInstance();
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
        }
        return this.autoTestStarter;
    }

    /**
     * Called from both slide listeners when the last slide is reached. It logs the event and its
     * duration, then tells the presentation that the content end was hit.
     */
    protected void reportFileContentEnd() {
        EventLogger.log("ppt_filecontent_end");
        EventLogger.logDuration("ppt_filecontent_end");
        this.presentation.onContentEnd();
    }

    private void showErrorDialog(String message) {
        // Posted to the UI thread because the io_thread load path calls this. Dismissing the
        // dialog exits the presentation with the Crash action.
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                Dialog dialog = ThemeHelper.createMessageDialog(presentation, message, null);
                dialog.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                presentation.exitWith(ShareConfig.ExitAction.Crash);
                            }
                        });
                dialog.show();
            }
        });
    }

    protected final void registerListener(AutoDestroyActivity.Listener listener) {
        this.presentation.addListener(listener);
    }

    /**
     * Each bind method gives the view the shared slide images, registers it in the shared
     * registry, and adds its listener to the controller so it follows slide changes.
     */
    public final void bindEditView(EditSlideView slideView) {
        PresentationResources resources = this.presentation.getSlideResources();
        slideView.setSlideImages(resources.slideImages);
        resources.slideRegistry.register(slideView);
        this.slideController.addListener(slideView.getSlideListener());
    }

    public final void bindThumbView(ThumbSlideView slideView) {
        PresentationResources resources = this.presentation.getSlideResources();
        slideView.setSlideImages(resources.slideImages);
        resources.slideRegistry.register(slideView);
        this.slideController.addListener(slideView.getSlideListener());
    }

    /**
     * Copies launch extras into static ShareConfig fields; with no extras nothing changes.
     */
    public final void loadIntentParams(Intent intent, boolean cleanStartParams) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ShareConfig.filePath = bundle.getString("FILEPATH");
            ShareConfig.fileName = PathUtil.getFileName(ShareConfig.filePath);
            ShareConfig.tvMeetingClient = bundle.getBoolean("public_tv_meeting_client", false);
            ShareConfig.tvMeetingServer = bundle.getBoolean("public_tv_meeting_server", false);
            ShareConfig.sharePlayHost = cleanStartParams ? false : bundle.getBoolean("public_share_play_launch", false);
            ShareConfig.sharePlayClient = cleanStartParams ? false : bundle.getBoolean("public_share_play_Join", false);
            // Trace: with cleanStartParams false, host and client come from the extras and
            // auto-start ends up equal to host. With it true, both flags are false and auto-start
            // keeps its earlier value.
            if (!cleanStartParams) {
                ShareConfig.sharePlayAutoStart = false;
            }
            if (ShareConfig.sharePlayHost && !ShareConfig.sharePlayAutoStart) {
                ShareConfig.sharePlayAutoStart = !cleanStartParams;
            }
            // Access code and user id fall back to an empty string when absent; the meeting QR
            // info and the open password have no fallback.
            ShareConfig.sharePlayAccessCode = bundle.getString("public_share_play_access_code", "");
            ShareConfig.sharePlayUserId = bundle.getString("public_share_play_user_id", "");
            ShareConfig.tvMeetingQrInfo = bundle.getString("public_tv_meeting_qrcodeinfo");
            ShareConfig.openPassword = bundle.getString("public_tv_meeting_openpassword");
            ShareConfig.mobileNetwork = bundle.getBoolean("public_share_play_mobile_net", false);
            ShareConfig.playerMode = DocumentKinds.isPlayback(ShareConfig.filePath);
            Context context = this.mContext;
            String path = ShareConfig.filePath;
            // The notes preference is keyed by path, modification time and a suffix, so an edited
            // file starts with notes shown again. For example, path "/d/a.pptx" modified at 12345
            // reads key "/d/a.pptx12345note", defaulting to true. A missing file gives a time of
            // 0.
            long lastModified = new File(path).lastModified();
            ShareConfig.showNotes = context.getSharedPreferences("saveLastRecordSlide", SlideRecord.getMode()).getBoolean(path + lastModified + "note", true);
            // In ROM read mode an editable setup first calls ShareConfig.save(). It then forces
            // notes, toolbar and skipped intro on, and login, saving and sharing off.
            if (ShareConfig.editable && IntentHelper.isRomReadMode()) {
                ShareConfig.save();
                ShareConfig.showNotes = true;
                ShareConfig.requireLogin = false;
                ShareConfig.showToolbar = true;
                ShareConfig.allowSave = false;
                ShareConfig.allowShare = false;
                ShareConfig.skipIntro = true;
            }
        }
    }

    public final void bindReadView(ReadSlideView slideView) {
        PresentationResources resources = this.presentation.getSlideResources();
        slideView.setSlideImages(resources.slideImages);
        resources.slideRegistry.register(slideView);
        this.slideController.addListener(slideView.getSlideListener());

        // Read view only: page changes can also report the content end, and the note button and
        // note visibility are wired here.
        slideView.getPageView().getPageController().addListener(new SlidePageController.Listener() {
            @Override
            public final void onPageStart() {
            }

            @Override
            public final void onPageEnd() {
            }

            @Override
            public final void onPageChanged(int oldIndex, int newIndex) {
                // Reports only when the slide index differs from the last one seen and the page
                // landed on the last slide. Example: with 5 slides, moving to index 4 with
                // newIndex 4 reports once; later page changes on slide 4 find lastSlideIndex
                // already 4 and stay quiet.
                int currIndex = slideController.getController().getCurrentIndex();
                if (lastSlideIndex != currIndex) {
                    if (currIndex == slideController.getSlideCount() - 1 && newIndex == currIndex) {
                        reportFileContentEnd();
                    }
                }
                PresentationSlideActivity.this.lastSlideIndex = currIndex;
            }
        });

        slideView.getNoteButton().setListener(new OnNoteClickListener() {
            @Override
            public final void onNoteClick() {
                // Delegates to the overridable hook, which does nothing in this class.
                PresentationSlideActivity.this.onNoteChanged();

            }
        });

        // Applies the notes visibility read from preferences in loadIntentParams.
        slideView.setNoteVisible(ShareConfig.showNotes, false);
    }

    /**
     * Returns false when a play-style mode has no slides, after posting an error dialog that exits
     * on dismiss. Otherwise it finishes the post-load work and returns true.
     */
    public boolean onSlideReady() {
        boolean handled = false;
        boolean errorOccur = noSlideForPlay && ((ShareConfig.viewMode == ShareConfig.ViewMode.Play)
                || (ShareConfig.viewMode == ShareConfig.ViewMode.SharePlayHost)
                || (ShareConfig.viewMode == ShareConfig.ViewMode.SharePlayClient));
        if (errorOccur) {
            showErrorDialog(this.presentation.getString(R.string.ppt_no_slide_for_play));
        } else {
            long now = System.currentTimeMillis();
            // Adds the time since the load started to the running total; the saved value also
            // counts paused and hidden time. Example: totalTime 0, startTime 1000, now 4000,
            // pausedTime 500 and hiddenTime 200 give totalTime 3000 and a saved value of 3700.
            PresentationTimer.totalTime += now - PresentationTimer.startTime;
            long totalTime = PresentationTimer.totalTime + PresentationTimer.pausedTime + PresentationTimer.hiddenTime;

            if (ShareConfig.openSource != ShareConfig.OpenSource.NewFile) {
                // 记录播放时长
                PlayTimeStore.save(ShareConfig.filePath, totalTime);
            }

            SlideRenderer.prepare(this.presentation);

            EventTracker.getInstance().track(EventTracker.TrackEvent.First_page_draw_finish);
            EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
            // Roaming files get a tracking event and an account watch with a roaming callback.
            if (RoamingFiles.isRoaming(ShareConfig.filePath)) {
                EventTracker.getInstance().track(EventTracker.TrackEvent.Watch_Roadming_file_state, ShareConfig.filePath);
                AccountManager.watch(ShareConfig.filePath, new RoamingFiles.Callback());
            }
            // As with play time, new documents are kept out of the recent-file list.
            if (ShareConfig.openSource != ShareConfig.OpenSource.NewFile) {
                RecentFileStore.add(ShareConfig.filePath, false);
            }

            // Refreshes registered slide views and notifier listeners now that the deck is loaded.
            SlideViewRegistry.getInstance().update();
            SlideNotifier.getInstance().refresh();
            // An empty deck in an editable session with the intro not skipped gets the empty-deck
            // hint, posted to the UI thread.
            if (this.noSlideForPlay && !ShareConfig.skipIntro && ShareConfig.editable) {
                UiHandler.post(
                        new Runnable() {
                            @Override
                            public final void run() {
                                SlideHints.showHint(SlideHints.HINT_EMPTY, false);
                            }
                        });
            }
            handled = true;
        }

        return handled;
    }

    protected void onNoteChanged() {
    }

    public final SlideShow getSlideController() {
        // Lazy creation: the constructor calls this first, so the field is non-null from then
        // until onDestroy clears it.
        if (this.slideController == null) {
            this.slideController = SlideShowManager.getInstance().getFactory().createSlideShow();
        }
        return this.slideController;
    }

    public final void listenSlideChanges() {
        this.slideController.getIndexNotifier().addListener(new SlideIndexListener() {
            // Captured when the listener is created, to tell whether a later callback runs on the
            // main thread.
            private final long mainThreadId = Looper.getMainLooper().getThread().getId();

            @Override
            public final void onIndexChanged(int index) {
                final SlideController nc = slideController.getController();
                // Without a controller there is no current slide, so the change is ignored.
                if (nc == null) {
                    return;
                }
                // A final local, so the posted runnable can use it.
                final NodeAttributes node = nc.getCurrentItem();
                // On the main thread the hit event is tracked at once; from any other thread the
                // same work is posted to the UI thread.
                if (Thread.currentThread().getId() == this.mainThreadId) {
                    EventTracker.getInstance().track(EventTracker.TrackEvent.Hit_change, Integer.valueOf(SlideHitUtil.compute(node, nc.getLayoutInfo())));
                } else {
                    UiHandler.post(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    EventTracker.getInstance().track(EventTracker.TrackEvent.Hit_change, Integer.valueOf(SlideHitUtil.compute(node, nc.getLayoutInfo())));
                                }
                            });
                }
                int currIndex = nc.getCurrentIndex();
                // The index is saved on every callback, even a repeat, so loadDocument can return
                // to this slide when the file is opened again.
                SlideRecord.setLastSlideIndex(mContext, ShareConfig.filePath, currIndex);
                // Tracking and the content-end report happen only on a real change. With 10
                // slides, reaching index 9 reports the end once.
                if (lastSlideIndex != currIndex) {
                    lastSlideIndex = currIndex;
                    EventTracker.getInstance().track(EventTracker.TrackEvent.Slide_index_change, Integer.valueOf(lastSlideIndex));
                    if (lastSlideIndex == slideController.getSlideCount() - 1) {
                        reportFileContentEnd();
                    }
                }
            }

            @Override
            public final void onStart() {
            }

            @Override
            public final void onStop() {
            }

            @Override
            public final void onPause() {
            }
        });
    }

    /**
     * Cleans the backup for the current path, then times only the deletion of the presentation's
     * backup files before flushing the performance log.
     */
    protected final void cleanBackupFiles() {
        FileSaver.cleanBackup(ShareConfig.filePath, this.presentation);
        Stopwatch watch = Stopwatch.Factory.create();
        watch.start();

        FileSaver.deleteBackup(this.presentation.getBackupFiles());

        watch.stop();

        String times = "清理备份时间 " + watch.elapsedMillis() + " 毫秒";
        PerfLogger.flush();
    }

    @Override
    public final void loadDocument() {
        boolean backupExists;
        // Clears leftover files and the slide-show cache before choosing what to load.
        FileCleaner.clean(this.presentation);
        SlideShowManager.getInstance().clearCache();
        String path = ShareConfig.filePath;
        // An existing backup wins over the original path. If the chosen file is missing, a restore
        // is tried, and a failed restore throws, since no source remains.
        String backupFile = FileSaver.findBackup(path, this.presentation);
        if (backupFile == null || !new File(backupFile).exists()) {
            backupExists = false;
        } else {
            backupExists = true;
        }
        ShareConfig.backupExists = backupExists;
        String filePathToLoad = ShareConfig.backupExists ? backupFile : path;
        // Example: with no backup and a deleted original, the original path goes to restoreBackup;
        // a restored file that exists becomes the one to load and sets backupExists.
        if (!new File(filePathToLoad).exists()) {
            String restoredFile = FileSaver.restoreBackup(filePathToLoad, this.presentation);
            boolean restoredExists = restoredFile != null && new File(restoredFile).exists();
            ShareConfig.backupExists = restoredExists;
            filePathToLoad = restoredFile;
            if (!restoredExists) {
                // Reaching here means neither the file, a backup nor a restored copy exists.
                throw new RuntimeException("we lost source file and all backup file !");
            }
        }
        // When a backup is being loaded, the controller is reloaded before opening.
        if (ShareConfig.backupExists) {
            this.slideController.reload();
        }
        final SlideShow slideShow = this.slideController;
        final String pathToOpen = filePathToLoad;
        // Opening runs on a thread named io_thread. Every failure is caught inside it and turned
        // into a UI action, recovery or exit.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // On monkey test builds, three file-name suffixes force a damaged-file
                    // failure, an I/O failure and an out-of-memory failure, so each error path
                    // below can be exercised.
                    if (VersionManager.isMonkey()) {
                        if (pathToOpen.endsWith("文档损坏.pptx")) {
                            throw new FileDamagedException("WTF！This document is shit!");
                        }
                        if (pathToOpen.endsWith("打开未知崩溃.pptx")) {
                            throw new IOException("So Sad~~");
                        }
                        if (pathToOpen.endsWith("内存不足.pptx")) {
                            throw new OutOfMemoryError("No memory Left.");
                        }
                    }

                    // A null or empty path skips opening; the finally block still clears loading.
                    if (pathToOpen != null && pathToOpen.length() > 0) {
                        SlideSetup.beginOpen(pathToOpen);
                        // Timers are reset just before opening, so onSlideReady measures from
                        // here.
                        PresentationTimer.totalTime = 0L;
                        PresentationTimer.pausedTime = 0L;
                        PresentationTimer.hiddenTime = 0L;
                        PresentationTimer.startTime = System.currentTimeMillis();
                        PresentationTimer.isRunning = true;
                        ShareConfig.loading = true;
                        String openPassword = ShareConfig.openPassword;
                        // restore the slide that was shown last time
                        int idx = SlideRecord.getLastSlideIndex(mContext, ShareConfig.filePath);
                        // Index 0 is the default, so only a later saved slide causes a jump.
                        if (idx > 0) {
                            slideController.getController().gotoSlide(idx);
                        }
                        boolean sharePlayClient = ShareConfig.sharePlayClient;
                        // Meeting and share-play clients answer the password prompt with the
                        // password from the launch extras and no user id, and a failed password
                        // closes the presentation. Other opens pass the presentation itself as the
                        // callback.
                        if (ShareConfig.tvMeetingClient || sharePlayClient) {
                            slideShow.open(pathToOpen, new PasswordCallback() {
                                @Override
                                public final String getUserId() {
                                    return null;
                                }

                                @Override
                                public final String getPassword(boolean manual) {
                                    return openPassword;
                                }

                                @Override
                                public final void onPasswordResult(boolean success) {
                                    if (!success) {
                                        presentation.exitWith(ShareConfig.ExitAction.Close);
                                    }
                                }

                                @Override
                                public final void onCancel(boolean wrong) {
                                }
                            });
                        } else {
                            slideShow.open(pathToOpen, PresentationSlideActivity.this.presentation);
                        }
                        ShareConfig.loading = false;
                        // After a successful open the slide show is attached to the setup; the
                        // finally block clears loading on the failure paths as well.
                        SlideSetup.attach(slideShow);
                    }
                } catch (FileDamagedException e) {
                    // A damaged file is recovered when SlideSetup allows it. Otherwise, unless
                    // exiting, an error dialog is shown and errorShown is set.
                    e.printStackTrace();
                    if (!SlideSetup.isRecoverable()) {
                        if (!ShareConfig.exiting) {
                            UiHandler.post(
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
                                        }
                                    });
                            ShareConfig.errorShown = true;
                            showErrorDialog(presentation.getString(R.string.public_crash_dialog_content_open_fail_corrupted));
                        }
                        return;
                    }
                    SlideSetup.recover();
                    return;
                } catch (final FormatException e2) {
                    // Format, memory and storage failures share one pattern: unless exiting, track
                    // the init event on the UI thread, set errorShown, and show a dialog whose
                    // dismissal exits with Crash.
                    if (!ShareConfig.exiting) {
                        UiHandler.post(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
                                    }
                                });
                        ShareConfig.errorShown = true;
                        showErrorDialog(presentation.getString(R.string.public_loadDocumentFormatError));
                    }
                    return;
                } catch (final OutOfMemoryError e3) {
                    e3.printStackTrace();
                    if (!ShareConfig.exiting) {
                        UiHandler.post(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
                                    }
                                });
                        ShareConfig.errorShown = true;
                        showErrorDialog(presentation.getString(R.string.public_loadDocumentOutOfMemoryError));
                    }
                    return;
                } catch (final StorageException e4) {
                    e4.printStackTrace();
                    if (!ShareConfig.exiting) {
                        UiHandler.post(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
                                    }
                                });
                        ShareConfig.errorShown = true;
                        showErrorDialog(presentation.getString(R.string.public_loadDocumentLackOfStorageError));
                    }
                    return;
                } catch (Throwable e5) {
                    e5.printStackTrace();
                    if (!SlideSetup.isRecoverable()) {
                        // Any other failure that cannot be recovered: a decrypt cancel exits with
                        // Cancel even while exiting, and other errors are handled only when not
                        // exiting.
                        if (e5 instanceof DecryptActivity.CancelException) {
                            UiHandler.post(
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            presentation.exitWith(ShareConfig.ExitAction.Cancel);
                                        }
                                    });
                            return;
                        } else if (!ShareConfig.exiting) {
                            EventLogger.log("ppt_exit_unknowerror");
                            UiHandler.post(
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            EventTracker.getInstance().track(EventTracker.TrackEvent.Mulitdoc_init);
                                        }
                                    });
                            ShareConfig.errorShown = true;
                            // When no built-in mail support exists and no app resolves a mailto
                            // intent, only a plain dialog is shown and no crash report is offered.
                            if (!OfficeChecker.isMailSupported()) {
                                Intent intent = new Intent("android.intent.action.SENDTO");
                                intent.setData(Uri.parse("mailto:"));
                                if (!IntentUtil.canResolve(mContext, intent)) {
                                    showErrorDialog(presentation.getString(R.string.public_crash_dialog_content_open_fail_unknown));
                                    return;
                                }
                            }
                            // Otherwise the crash handler gets the error and the file, with
                            // callbacks that exit with Crash or close all windows, and then runs
                            // on the UI thread.
                            crashHandler.report(mContext, e5, new File(ShareConfig.filePath), null, presentation.getString(R.string.public_crash_dialog_content_open_fail_unknown));
                            crashHandler.setCallback(
                                    new CrashHandler.Callback() {
                                        @Override
                                        public final void onCrash() {
                                            presentation.exitWith(ShareConfig.ExitAction.Crash);
                                        }

                                        @Override
                                        public final void closeAll() {
                                            PresentationSlideActivity.this.presentation.closeAll();
                                        }
                                    });
                            UiHandler.post(crashHandler);
                            return;
                        } else {
                            return;
                        }
                    }
                    SlideSetup.recover();
                    return;
                } finally {
                    // Runs on every path, including the early returns above.
                    ShareConfig.loading = false;
                }
            }
        }, "io_thread").start();
    }

    @Override
    public final void dispatchModeStart() {
        // Each view mode starts its matching ModeState; a mode not listed here does nothing.
        switch (ShareConfig.viewMode) {
            case Read:
                ModeState.setReadState();
                break;
            case Edit:
                ModeState.setEditState();
                break;
            case Play:
                ModeState.setPlayState();
                break;
            case TvMeeting:
                ModeState.setTvMeetingState();
                break;
            case SharePlayHost:
                ModeState.setSharePlayHostState();
                break;
            case SharePlayClient:
                ModeState.setSharePlayClientState();
                break;
        }
    }

    public void exit() {
        this.presentation.finish();
    }

    /**
     * Base versions report every key as not handled; subclasses override them.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final View findViewById(int resId) {
        return this.presentation.findViewById(resId);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the presentation published in the session, then clears every held reference, so
        // the instance must not be used after this.
        PresentationSession present = PresentationSession.getInstance();
        if (present.presentation != null) {
            present.presentation.release();
        }
        present.presentation = null;
        this.crashHandler = null;
        this.presentation = null;

        if (this.autoTestStarter != null) {
            this.autoTestStarter = null;
        }
        this.slideController = null;

        this.mContext = null;
    }

    @Override
    public final boolean handleIntent(Intent intent) {
        // A missing intent or missing extras finishes the activity and returns false.
        if (intent == null) {
            this.presentation.finish();
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            this.presentation.finish();
            return false;
        }
        // Extras go into ShareConfig first, so the mode choice below can read the share-play,
        // meeting and player flags.
        loadIntentParams(intent, false);
        String filePath = bundle.getString("FILEPATH");
        // For a missing file, an existing backup keeps the original path, and loadDocument later
        // loads the backup. Otherwise a restore is tried; if that fails too, a not-found dialog
        // exits with Back on dismiss and false is returned.
        if (!new File(filePath).exists()) {
            boolean backupExists;
            String backupFile = FileSaver.findBackup(filePath, this.presentation);
            if (backupFile == null || !new File(backupFile).exists()) {
                backupExists = false;
            } else {
                backupExists = true;
            }
            ShareConfig.backupExists = backupExists;
            if (!ShareConfig.backupExists) {
                filePath = FileSaver.restoreBackup(filePath, this.presentation);
                ShareConfig.backupExists = filePath != null && new File(filePath).exists();
            }
            if (!ShareConfig.backupExists) {
                UiHandler.post(
                        new Runnable() {
                            @Override
                            public final void run() {
                                Dialog dialog = ThemeHelper.createMessageDialog((Context) presentation, PresentationSlideActivity.this.presentation.getString(R.string.public_fileNotExist), null);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialog) {
                                        presentation.exitWith(ShareConfig.ExitAction.Back);
                                    }
                                });
                                dialog.show();
                                EventLogger.log("ppt_open_failnotexist");
                            }
                        });
                return false;
            }
        }
        // The report records the path resolved here, which may be a restored file rather than
        // ShareConfig.filePath.
        ReportManager.getInstance().getDocProperty().setFilePath(filePath);
        boolean newDocument = bundle.getBoolean("NEWDOCUMENT", false);
        String intentAction = bundle.getString("cn.norvavio.moffice.presentation.ActionType");
        // A new-document flag or action marks a new file; otherwise a mail launch, then storage,
        // decides the open source.
        if ((intentAction != null && intentAction.equals("cn.norvavio.moffice.presentation.NewDocument")) || newDocument) {
            ShareConfig.openSource = ShareConfig.OpenSource.NewFile;
        } else if (OfficeApp.isOpenedFromMail(this.presentation)) {
            ShareConfig.openSource = ShareConfig.OpenSource.Mail;
        } else {
            ShareConfig.openSource = ShareConfig.OpenSource.Storage;
        }
        // First match wins: input manager state, ROM read mode, share-play client, then host, then
        // the meeting check.
        if (SlideInputManager.isStarted()) {
            ShareConfig.viewMode = SlideInputManager.isReadOnly() ? ShareConfig.ViewMode.Read : ShareConfig.ViewMode.Edit;
        } else if (IntentHelper.isRomReadMode()) {
            ShareConfig.viewMode = ShareConfig.ViewMode.Read;
        } else if (ShareConfig.sharePlayClient) {
            ShareConfig.viewMode = ShareConfig.ViewMode.SharePlayClient;
        } else if (ShareConfig.sharePlayHost) {
            ShareConfig.viewMode = ShareConfig.ViewMode.SharePlayHost;
        } else if (!VersionManager.isTvMeeting() || !ShareConfig.tvMeetingClient) {
            if (!ShareConfig.tvMeetingServer && (ShareConfig.playerMode || VersionManager.isTvMeeting())) {
                ShareConfig.viewMode = ShareConfig.ViewMode.Play;
            } else if (ShareConfig.openSource == ShareConfig.OpenSource.NewFile) {
                ShareConfig.viewMode = ShareConfig.ViewMode.Edit;
            } else if (!ShareConfig.editable) {
                ShareConfig.viewMode = ShareConfig.ViewMode.Read;
            } else if (ShareConfig.openSource == ShareConfig.OpenSource.Storage) {
                // A storage type that is not editable is marked read-only before falling back to
                // Read.
                int result = FileInspector.getStorageType(ShareConfig.filePath, this.mContext);
                if (ModeState.isEditable(result)) {
                    ShareConfig.viewMode = ShareConfig.ViewMode.Edit;
                } else {
                    ModeState.markReadOnly(result);
                    ShareConfig.viewMode = ShareConfig.ViewMode.Read;
                }
            } else {
                ShareConfig.viewMode = ShareConfig.ViewMode.Read;
            }
        } else {
            ShareConfig.viewMode = ShareConfig.ViewMode.TvMeeting;
        }
        return true;
    }
}
