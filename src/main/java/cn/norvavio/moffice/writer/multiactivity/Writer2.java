package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 2 of the writer (MultiActivityConfig), running in process ":writer2". */
public class Writer2 extends Writer {
}
