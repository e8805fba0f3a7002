package unnamed;

/** Transfer progress as "done|total" bytes. */
public class ProgressMessage extends ShareMessage {
    private String progress;

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
