package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 6 of the writer (MultiActivityConfig), running in process ":writer6". */
public class Writer6 extends Writer {
}
