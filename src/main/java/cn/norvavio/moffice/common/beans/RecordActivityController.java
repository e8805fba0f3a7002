package cn.norvavio.moffice.common.beans;

/**
 * Base of the document screens that keep a document record: each shows one file.
 */
public abstract class RecordActivityController extends ActivityController {
    public abstract String getFilePath();
}
