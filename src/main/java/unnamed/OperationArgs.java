package unnamed;

/**
 * An item's menu: the list it was opened from and the item.
 */
public final class OperationArgs {
    public final OperationType type;
    public final FileItem3 fileItem;

    OperationArgs(OperationType type, FileItem3 fileItem) {
        this.type = type;
        this.fileItem = fileItem;
    }
}
