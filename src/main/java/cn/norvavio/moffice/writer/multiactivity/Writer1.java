package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 1 of the writer (MultiActivityConfig), running in process ":writer1". */
public class Writer1 extends Writer {
}
