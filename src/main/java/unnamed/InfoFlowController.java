/*
 * Coordinates an info-flow panel below the document editor. It finds the panel views under the
 * root, switches between a horizontal list (layout mode 2) and a vertical list with end view and
 * return button (mode 3 or alwaysShow), and decides whether scroll and fling gestures go to the
 * panel instead of the editor. Layout changes arrive through onLayoutChanged, which also marks the
 * controller ready after a one-second delay; most checks stay false until then. show and hide
 * toggle the visible state together with key handling, portrait lock, pause state and list scroll
 * tracking, and dispose releases the policy.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.AlphaImageButton;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.infoflow.InfoFlowListViewH;
import cn.norvavio.moffice.writer.shell.infoflow.InfoFlowListViewV;
import cn.norvavio.moffice.writer.shell.infoflow.WriterInfoFlowV;
import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class InfoFlowController
  implements InfoFlowHost
{
  /**
   * Layout modes, checked against the view status, in which scrolls never go to the info flow.
   */
  private static final int[] excludedLayoutModes = { 8, 11, 22 };
  protected InfoFlowFlingHandler verticalHandler;
  protected InfoFlowDragHandler horizontalHandler;
  /**
   * Set from outside through setBlocked; while true, canScrollInfoFlow refuses every scroll.
   */
  private boolean blocked = false;
  /**
   * False until one second after the first onLayoutChanged; until then isInfoFlowActive and
   * isInfoFlowLayoutMode return false.
   */
  private boolean ready;
  private boolean visible;
  private boolean orientationLocked;
  /**
   * Orientation saved by the first lockOrientation and restored by unlockOrientation; meaningful
   * only while orientationLocked is true.
   */
  private int mOrientation;
  /**
   * Set by settleLayout while the flow pager is active and cleared only by clearPendingScroll;
   * while set, tryScroll returns false.
   */
  private boolean pendingScroll;
  private boolean suspended;
  private InfoFlowListViewV verticalList;
  private InfoFlowListViewH horizontalList;
  private WriterInfoFlowV infoFlow;
  private View endView;
  /**
   * Pixel sizes derived once in the constructor from dp values and the screen density.
   */
  private final int startMargin;
  private final int topInset;
  private final int collapsedHeight;
  private final int expandedHeight;
  private ViewGroup mRoot;
  private EditorView editorView;
  private Writer writer;
  private AlphaImageButton returnButton;
  private InfoFlowPolicy infoFlowPolicy;
  private SpecialValueChecker valueChecker;

  /**
   * Requires the root to hold the end view and the vertical info flow, which in turn holds both
   * lists; with density 2.0 the sizes come to startMargin 28, collapsedHeight 134, expandedHeight
   * 134 + 206 = 340 and topInset 142, each truncated by the int cast.
   */
  public InfoFlowController(ViewGroup root, EditorView editorView, Writer writer)
  {
    this.mRoot = root;
    this.editorView = editorView;
    this.writer = writer;
    this.valueChecker = new SpecialValueChecker();
    this.endView = this.mRoot.findViewById(R.id.the_end);
    this.infoFlow = ((WriterInfoFlowV)this.mRoot.findViewById(R.id.infoflow_vertical));
    this.verticalList = ((InfoFlowListViewV)this.infoFlow.findViewById(R.id.infoflow_list_v));
    this.horizontalList = ((InfoFlowListViewH)this.infoFlow.findViewById(R.id.infoflow_list_h));
    float density = AppContext.getResources().getDisplayMetrics().density;
    this.startMargin = ((int)(14.0F * density));
    this.collapsedHeight = ((int)(67.0F * density));
    this.expandedHeight = (this.collapsedHeight + (int)(103.0F * density));
    this.topInset = ((int)(71.0F * density));
    // Both gesture handlers share the editor, vertical list and flow, and get this controller back
    // as their host.
    this.verticalHandler = new InfoFlowFlingHandler(this.editorView, this.verticalList, this.infoFlow, this);
    this.horizontalHandler = new InfoFlowDragHandler(this.editorView, this.verticalList, this.infoFlow, this);
    this.horizontalList.bind(this.editorView, this, this.writer.getWriterCore());
    this.infoFlow.setHandlers(this.verticalHandler, this.horizontalHandler, this, this.verticalList);
    this.infoFlowPolicy = new InfoFlowPolicy(this.writer, new WriterConfirmPolicy());
  }

  // The info flow may take a scroll only past the end of the document or while it is already scrolled.
  private boolean canScrollInfoFlow(int dy)
  {
    // Example: editor scrollY 900, max 1000 and dy 150 give 1050 > 1000, so at the bottom the
    // scroll may pass to the flow; a flow already scrolled away from 0 passes regardless of dy.
    if (((this.infoFlow.getScrollY() != 0) || ((this.editorView.getScrollY() + dy > this.editorView.getMaxScrollY()) && (this.editorView.getScrollHelper().isAtBottom()))) && (!this.blocked) && (!this.editorView.getViewContext().viewEnv.getInteraction().isActive()))
    {
      ViewStatus status = this.editorView.getViewContext().viewEnv.getViewStatus();
      int[] modes = excludedLayoutModes;
      // Any one excluded mode present in the current view status vetoes the scroll.
      for (int mode : modes)
      {
        if (status.hasMode(mode))
          return false;
      }
      // Last gates: the flow must be active, the editor's scroll state not busy and the controller
      // not suspended.
      if ((isInfoFlowActive()) && (!this.editorView.getViewContext().scrollState.busy) && (!this.suspended))
        return true;
    }
    return false;
  }

  private void updateInfoFlow(int layoutMode, boolean alwaysShow)
  {
    // Everything is hidden first, so only the views for the new mode become
    // visible, and nothing shows while the policy is disabled.
    if (this.returnButton != null)
      this.returnButton.setVisibility(View.GONE);
    this.endView.setVisibility(View.GONE);
    this.verticalList.setVisibility(View.GONE);
    this.horizontalList.setVisibility(View.GONE);
    if (!this.infoFlowPolicy.isEnabled())
      return;
    // Mode 2 shows only the horizontal list, with no end view or return button.
    if (layoutMode == 2)
    {
      this.horizontalList.setVisibility(View.VISIBLE);
      this.infoFlowPolicy.attach(this.horizontalList);
      this.horizontalList.layoutChildrenSuper();
      return;
    }
    // Mode 3, or alwaysShow from the caller, shows the end view and vertical list; any other mode
    // leaves everything hidden.
    if ((layoutMode == 3) || (alwaysShow))
    {
      // The return button is inflated once and reused; if the flow is not a child of the root, no
      // button is made but the lists still show.
      if (this.returnButton == null)
      {
        int index = this.mRoot.indexOfChild(this.infoFlow);
        if (index != -1)
        {
          LayoutInflater layoutInflater = (LayoutInflater)this.mRoot.getContext().getSystemService("layout_inflater");
          this.returnButton = ((AlphaImageButton)layoutInflater.inflate(R.layout.public_infoflow_returntodocbtn, this.mRoot, false).findViewById(R.id.infoflow_list_return_doc));
          this.returnButton.setOnClickListener(new ReturnButtonClickListener(this));
          // addView throws for a view that already has a parent, so any existing attachment is
          // removed first.
          if (this.mRoot.indexOfChild(this.returnButton) != -1)
            this.mRoot.removeView(this.returnButton);
          ViewGroup root = this.mRoot;
          AlphaImageButton button = this.returnButton;
          // Inserting right after the flow puts the button above it in drawing order.
          int insertIndex = index + 1;
          root.addView(button, insertIndex);
        }
      }
      this.endView.setVisibility(View.VISIBLE);
      this.verticalList.setVisibility(View.VISIBLE);
      this.infoFlowPolicy.attach(this.verticalList);
    }
  }

  /**
   * Shared by the return button and settleLayout: returns the flow to the top, realigns the
   * vertical list against the editor bottom and collapsed height, then hides.
   */
  final void resetScroll()
  {
    this.infoFlow.scrollTo(0, 0);
    this.verticalList.adjustScrollOffset(this.editorView.getBottom(), this.collapsedHeight);
    hide();
  }

  /**
   * True only when ready, the policy is enabled, the window is supported, the view status allows
   * the flow and the layout mode is 3 or 0; mode 2 takes the horizontal path instead.
   */
  private boolean isInfoFlowActive()
  {
    if (this.ready)
    {
      boolean policyEnabled = this.infoFlowPolicy.isEnabled();
      boolean active = false;
      if (policyEnabled)
      {
        boolean unsupported = DeviceUtil2.isUnsupportedWindow(this.writer);
        if (!unsupported)
        {
          boolean allowed = this.editorView.getViewContext().viewEnv.getViewStatus().allowsInfoFlow();
          if (allowed)
            if (this.editorView.getViewContext().layoutInfo.getLayoutMode() == 3)
              active = true;
            else if ((this.editorView.getViewContext().viewEnv.getViewStatus().allowsInfoFlow()) && (this.editorView.getViewContext().layoutInfo.getLayoutMode() == 0))
              active = true;
        }
      }
      return active;
    }
    return false;
  }

  /**
   * With density 2.0 (topInset 142), 500 becomes 358; results may go negative.
   */
  public final int adjustForTopInset(int value)
  {
    return value - this.topInset;
  }

  @Override
  public final void onFlingBegin(MotionEvent downEvent, MotionEvent moveEvent, float velocity)
  {
    // A fling starts only for an active flow while the editor's scroll state is idle.
    if ((isInfoFlowActive()) && (!this.editorView.getViewContext().scrollState.busy))
      this.verticalHandler.beginFling(downEvent, moveEvent);
  }

  @Override
  public final void onLayoutChanged(final int layoutMode, final boolean alwaysShow)
  {
    // View updates always run on the main thread, directly or by posting to it.
    if (BackgroundExecutor.isMainThread())
    {
      updateInfoFlow(layoutMode, alwaysShow);
    }
    else
    {
      UiHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          InfoFlowController.this.updateInfoFlow(layoutMode, alwaysShow);
        }
      });
    }
    // Each call made before ready is set posts its own delayed setter; they all write the same
    // true value.
    if (!this.ready)
      UiHandler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          InfoFlowController.this.ready = true;
        }
      }
      , 1000L);
  }

  public final void sendStatistics()
  {
    // The soft input is hidden before the event is counted, and the event is skipped when the view
    // status says so.
    if (DeviceUtil3.isInputShown())
      AppContext.getCore().getInputManager().hideInput();
    if (!this.editorView.getViewContext().viewEnv.getViewStatus().skipsStatistics())
      Analytics2.send(131116, Integer.valueOf(3), null);
  }

  @Override
  public final void settleLayout()
  {
    // Active flow: any scroll offset is stopped and reset, and resetScroll also hides the flow.
    if (isInfoFlowActive())
    {
      if (this.infoFlow.isFlowPagerActive())
      {
        // Blocks tryScroll until clearPendingScroll runs, even when the flow was not scrolled.
        this.pendingScroll = true;
        if (this.infoFlow.getScrollY() > 0)
        {
          this.infoFlow.getFlowPager().stopScroll();
          resetScroll();
        }
      }
      else if (this.infoFlow.getScrollY() > 0)
      {
        stopFling();
        resetScroll();
      }
    }
    else if ((isInfoFlowLayoutMode()) && (this.editorView.getLeft() < 0))
    {
      EditorView view = this.editorView;
      view.layout(0, view.getTop(), view.getWidth(), view.getBottom());
      hide();
    }
  }

  public final void lockOrientation()
  {
    // The prior orientation is saved only on the first lock, so repeated calls don't overwrite it.
    if (!this.orientationLocked)
    {
      this.orientationLocked = true;
      this.mOrientation = this.writer.getRequestedOrientation();
      this.writer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  public final void unlockOrientation()
  {
    // Restores only what the first lock saved; calling it while unlocked does nothing.
    if (this.orientationLocked)
    {
      this.orientationLocked = false;
      this.writer.setRequestedOrientation(this.mOrientation);
    }
  }

  @Override
  public final boolean isInfoFlowEnabled()
  {
    // Checks network, device support and the server switch named infoflow (result 0 and status
    // on); this is separate from the policy's isEnabled used by the other checks.
    InfoFlowPolicy policy = this.infoFlowPolicy;
    if ((NetworkUtil.isConnected(policy.mContext)) && (!DeviceUtil2.isUnsupportedDevice((Context)policy.mContext)))
    {
      ServerParamsUtil.Params params = ServerParamsUtil.getParams("infoflow");
      if ((params != null) && (params.result == 0) && ("on".equals(params.status)))
        return true;
    }
    return false;
  }

  @Override
  public final boolean isInfoFlowLayoutMode()
  {
    // Layout mode 2 is the one in which updateInfoFlow shows the horizontal list.
    return (this.ready) && (!DeviceUtil2.isUnsupportedWindow(this.writer)) && (this.infoFlowPolicy.isEnabled()) && (2 == this.editorView.getViewContext().layoutInfo.getLayoutMode());
  }

  public final int getCollapsedHeight()
  {
    return this.collapsedHeight;
  }

  public final int getHandleHeight()
  {
    // Five pixels less than the collapsed height, e.g. 134 gives 129.
    return -5 + this.collapsedHeight;
  }

  public final int getExpandedHeight()
  {
    return this.expandedHeight;
  }

  @Override
  public final boolean isBlocked()
  {
    return this.blocked;
  }

  /** The info flow is flinging or settling by itself. */
  public final boolean isAnimating()
  {
    return !this.verticalHandler.isFinished();
  }

  public final boolean isSuspended()
  {
    return this.suspended;
  }

  public final void clearPendingScroll()
  {
    this.pendingScroll = false;
  }

  @Override
  public final boolean isVisible()
  {
    return this.visible;
  }

  public final void showReturnButton()
  {
    if ((this.returnButton != null) && (this.returnButton.getVisibility() != View.VISIBLE))
      this.returnButton.setVisibility(View.VISIBLE);
  }

  public final void hideReturnButton()
  {
    if ((this.returnButton != null) && (this.returnButton.getVisibility() != View.GONE))
      this.returnButton.setVisibility(View.GONE);
  }

  @Override
  public final void show()
  {
    // Returns early when already visible, so registration, locking and statistics happen once per
    // show.
    if (this.visible)
      return;
    this.editorView.invalidate();
    this.visible = true;
    // The same checker instance is unregistered in hide, so the two calls stay paired.
    KeyEventUtils.register(this.valueChecker);
    if (DeviceUtil3.getInstance().isActive())
      DeviceUtil3.getInstance().deactivate();
    DeviceUtil3.getInstance().setPaused(true);
    lockOrientation();
    sendStatistics();
    InfoFlowSession.getInstance().onEnter();
    if (this.horizontalList != null)
      this.horizontalList.stopScrollTracking();
    if (this.verticalList != null)
      this.verticalList.stopScrollTracking();
  }

  @Override
  public final void hide()
  {
    // Does nothing when already hidden, so each hide undoes exactly one show.
    if (!this.visible)
      return;
    hideReturnButton();
    KeyEventUtils.unregister(this.valueChecker);
    DeviceUtil3.getInstance().setPaused(false);
    this.editorView.invalidate();
    InfoFlowSession.getInstance().onLeave();
    this.visible = false;
    if (this.horizontalList != null)
      this.horizontalList.startScrollTracking();
    if (this.verticalList != null)
      this.verticalList.startScrollTracking();
    // The unlock is posted to the UI handler, so the orientation is restored after the current
    // message finishes rather than inside it.
    UiHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        InfoFlowController.this.unlockOrientation();
      }
    });
  }

  @Override
  public final void resetPosition()
  {
    // Settles the flow first, then restores the editor's saved scroll position.
    settleLayout();
    this.editorView.scrollTo(this.editorView.getRestoreScrollX(), this.editorView.getRestoreScrollY());
  }

  @Override
  public final void stopFling()
  {
    if (!this.verticalHandler.isFinished())
      this.verticalHandler.stopFling();
  }

  public final int getStartMargin()
  {
    return this.startMargin;
  }

  @Override
  public final void dispose()
  {
    // Repeated calls are ignored because the policy is nulled; any later method that reads
    // infoFlowPolicy would then meet null, so dispose must come last.
    if (this.infoFlowPolicy != null)
    {
      this.infoFlowPolicy.onDestroy();
      this.infoFlowPolicy = null;
    }
  }

  @Override
  public final void registerUpdateListener()
  {
    this.infoFlowPolicy.addUpdateListener(new InfoFlowPolicy.UpdateListener()
    {
      @Override
      public final void update()
      {
        // Policy updates before the view context exists or is initialized are dropped; otherwise
        // the current layout mode is applied again, with allowsInfoFlow passed as alwaysShow.
        if ((InfoFlowController.this.editorView.getViewContext() != null) && (InfoFlowController.this.editorView.getViewContext().initialized))
        {
          int layoutMode = InfoFlowController.this.editorView.getViewContext().layoutInfo.getLayoutMode();
          boolean allowsInfoFlow = InfoFlowController.this.editorView.getViewContext().viewEnv.getViewStatus().allowsInfoFlow();
          InfoFlowController.this.onLayoutChanged(layoutMode, allowsInfoFlow);
        }
      }
    });
  }

  @Override
  public final boolean tryScroll(int dx, int dy)
  {
    // Checked in order, so continueFling runs only when no pending scroll blocks and the scroll is
    // allowed.
    return (!this.pendingScroll) && (canScrollInfoFlow(dy)) && (this.verticalHandler.continueFling(dx, dy));
  }

  @Override
  public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    // distanceY is truncated to int for the check, e.g. 2.7 becomes 2; the drag handler still
    // receives the float values.
    if (!canScrollInfoFlow((int)distanceY))
      return false;
    return this.horizontalHandler.onScroll(downEvent, moveEvent, distanceX, distanceY);
  }

  @Override
  public final void setBlocked(boolean blocked)
  {
    this.blocked = blocked;
  }

  @Override
  public final void setSuspended(boolean suspended)
  {
    this.suspended = suspended;
  }
}
