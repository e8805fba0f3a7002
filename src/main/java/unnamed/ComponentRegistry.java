package unnamed;

import android.util.SparseArray;

/**
 * The writer editor's parts, by id (1 the caret, 5 the caret mode, 6 the selection handles), and
 * which of them are on.
 */
public final class ComponentRegistry {
    private final SparseArray<ActivatableComponent> components = new SparseArray<>();

    public void register(ActivatableComponent component) {
        components.put(component.getId(), component);
        component.registry = this;
    }

    public ActivatableComponent findComponent(int id) {
        return components.get(id);
    }

    public ActivatableComponent requireComponent(int id) {
        ActivatableComponent component = components.get(id);
        if (component == null) {
            throw new IllegalStateException("no editor component " + id);
        }
        return component;
    }

    public boolean isActive(int id) {
        ActivatableComponent component = components.get(id);
        return component != null && component.isActivated();
    }

    public void setActivated(int id, boolean activated) {
        ActivatableComponent component = components.get(id);
        if (component != null) {
            component.setActivated(activated);
        }
    }

    /** Locked, the parts would leave the selection to whoever drives the document; nothing here does. */
    public boolean isLocked() {
        return false;
    }

    /** The text runs left to right here; no part of the plain document is set right to left. */
    public boolean isBidiMode() {
        return false;
    }

    /** Switches every part off, then lets each go. */
    public void dispose() {
        for (int i = 0; i < components.size(); i++) {
            components.valueAt(i).setActivated(false);
        }
        for (int i = 0; i < components.size(); i++) {
            components.valueAt(i).dispose();
        }
        components.clear();
    }
}
