package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 10 of the writer (MultiActivityConfig), running in process ":writer10". */
public class Writer10 extends Writer {
}
