package cn.norvavio.moffice.common.multi.bean;

/**
 * The record of one open document window (a "label"): the activity that shows it, its process
 * and task, the kind of editor, the file, and whether it was changed or is in front.
 */
public final class LabelRecord {
    private String name;
    private int pid;
    public int tid;
    public ActivityType type;
    public String filePath;
    public EditMode editMode;
    public Status status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public enum EditMode {
        ORIGINAL,
        MODIFIED
    }

    /** ACTIVATE: the window shows its document; BUSY: the user is switching to another label. */
    public enum Status {
        ACTIVATE,
        BUSY
    }

    /**
     * The editor of a window: writer, spreadsheet (ET), presentation (PPT), PDF; DM is the
     * document manager.
     */
    public enum ActivityType {
        DM,
        WRITER,
        ET,
        PPT,
        PDF
    }
}
