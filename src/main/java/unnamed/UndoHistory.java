package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo steps of a document. While recording, each change is recorded as it is made; a step
 * is closed under a name (commit), taken back whole (rollback) or dropped and kept as made
 * (discard). Undo takes the last closed step back, redo makes it again.
 */
public final class UndoHistory implements UndoController {
    private final List<Command> pending = new ArrayList<Command>();
    private final List<Step> steps = new ArrayList<Step>();
    private final List<Step> undone = new ArrayList<Step>();
    private boolean recording = true;

    static final class Step {
        final String name;
        final List<Command> commands;

        Step(String name, List<Command> commands) {
            this.name = name;
            this.commands = commands;
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** A change already made, to be taken back with the open step. */
    public void record(Command command) {
        pending.add(command);
    }

    /** Closes the open step under name; an empty step is dropped. Recording goes on. */
    public void commit(String name) {
        if (!pending.isEmpty()) {
            steps.add(new Step(name, new ArrayList<Command>(pending)));
            undone.clear();
        }
        pending.clear();
        recording = true;
    }

    /** Takes back the changes of the open step, the last first. */
    public void rollback() {
        for (int i = pending.size() - 1; i >= 0; i--) {
            pending.get(i).undo();
        }
        pending.clear();
    }

    /** Forgets the open step; its changes stay. */
    public void discard() {
        pending.clear();
    }

    /** The name of the step that undo takes back, or null. */
    public String getUndoName() {
        return steps.isEmpty() ? null : steps.get(steps.size() - 1).name;
    }

    @Override
    public boolean canUndo() {
        return !steps.isEmpty();
    }

    @Override
    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (steps.isEmpty()) {
            return;
        }
        Step step = steps.remove(steps.size() - 1);
        for (int i = step.commands.size() - 1; i >= 0; i--) {
            step.commands.get(i).undo();
        }
        undone.add(step);
    }

    public void redo() {
        if (undone.isEmpty()) {
            return;
        }
        Step step = undone.remove(undone.size() - 1);
        for (Command command : step.commands) {
            if (command instanceof UndoableCommand) {
                ((UndoableCommand) command).redo();
            } else {
                command.execute();
            }
        }
        steps.add(step);
    }
}
