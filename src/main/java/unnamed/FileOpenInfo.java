package unnamed;

/**
 * Mutable record of how a file was opened. source is Error until it is assigned.
 */
public final class FileOpenInfo {
    //文件来源
    public FileSource source = FileSource.Error;
    //文件大小
    public long fileSize;
    //是否是缓存的
    public boolean fromCache;
    //是否只读
    public boolean readOnly;
    //打开模式
    public int openMode;
    //文件类型
    public String fileType;
    //分享属性
    public ShareItemProvider shareItemProvider;
    //文件路径
    public String mFilePath;
    public int mOffset;
}
