package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows and hides the panels of one PDF reader window over its page view, and carries the
 * window's events (PdfEvent) to the panels that listen for them. A panel is known by its id from
 * the first time it is shown.
 */
public final class PanelDispatcher {
    private final FrameLayout frame;
    private final PdfViewer viewer;
    private final Map<Integer, PdfPanel> panels = new LinkedHashMap<>();
    private final Map<PdfEvent, List<Runnable>> listeners = new EnumMap<>(PdfEvent.class);
    private final Set<PdfPanel> hiding = new HashSet<>();

    public PanelDispatcher(FrameLayout frame, PdfViewer viewer) {
        this.frame = frame;
        this.viewer = viewer;
    }

    public PdfViewer getViewer() {
        return this.viewer;
    }

    public void addEventListener(PdfEvent event, Runnable listener) {
        List<Runnable> list = this.listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            this.listeners.put(event, list);
        }
        list.add(listener);
    }

    public void fireEvent(PdfEvent event) {
        List<Runnable> list = this.listeners.get(event);
        if (list != null) {
            for (Runnable listener : new ArrayList<>(list)) {
                listener.run();
            }
        }
    }

    public PdfPanel getPanel(int id) {
        return this.panels.get(id);
    }

    /** Makes the panel known by its id, before it is first shown. */
    public void register(PdfPanel panel) {
        this.panels.put(panel.getPanelId(), panel);
    }

    /** Shows the panel of that id; an id that no panel of this window has does nothing. */
    public void showPanel(int id) {
        PdfPanel panel = getPanel(id);
        if (panel != null) {
            showPanel(panel);
        }
    }

    public void hidePanel(int id) {
        dismissPanel(id, true);
    }

    public void showPanel(PdfPanel panel) {
        this.panels.put(panel.getPanelId(), panel);
        // a panel shown again while it hides stays
        boolean showing = isShowing(panel.getPanelId()) && !this.hiding.remove(panel);
        if (panel.isExclusive()) {
            for (PdfPanel other : new ArrayList<>(this.panels.values())) {
                if (other != panel && other.getPosition() == panel.getPosition()) {
                    dismissPanel(other.getPanelId(), false);
                }
            }
        }
        View view = panel.getRootView();
        if (view.getParent() == null) {
            int gravity = panel.getPosition() == 16 ? Gravity.BOTTOM : Gravity.TOP;
            this.frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        if (!showing) {
            view.setVisibility(View.VISIBLE);
            panel.onShow();
            panel.animateShow(true, new PanelAnimationListener() {
                @Override
                public void onAnimationEnd() {
                }
            });
        }
    }

    /** Hides a shown panel, at once or after its hide animation. */
    public void dismissPanel(int id, boolean animated) {
        final PdfPanel panel = getPanel(id);
        if (panel == null || !isShowing(id) || this.hiding.contains(panel)) {
            return;
        }
        this.hiding.add(panel);
        panel.onDismiss();
        panel.animateHide(animated, new PanelAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (PanelDispatcher.this.hiding.remove(panel) && panel.rootView != null) {
                    panel.rootView.setVisibility(View.GONE);
                }
            }
        });
    }

    public boolean isShowing(int id) {
        PdfPanel panel = getPanel(id);
        return panel != null && panel.rootView != null && panel.rootView.getParent() != null
                && panel.rootView.getVisibility() == View.VISIBLE;
    }

    /** Tells the shown panels that the screen turned, each once for each new orientation. */
    public void onOrientationChanged(int orientation) {
        for (PdfPanel panel : new ArrayList<>(this.panels.values())) {
            if (isShowing(panel.getPanelId()) && panel.orientation != orientation) {
                panel.orientation = orientation;
                panel.onOrientationChanged(orientation);
            }
        }
    }

    public void destroy() {
        for (PdfPanel panel : new ArrayList<>(this.panels.values())) {
            panel.destroy();
        }
        this.panels.clear();
        this.listeners.clear();
    }
}
