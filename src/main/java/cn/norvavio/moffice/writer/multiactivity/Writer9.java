package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 9 of the writer (MultiActivityConfig), running in process ":writer9". */
public class Writer9 extends Writer {
}
