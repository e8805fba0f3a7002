package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 5 of the writer (MultiActivityConfig), running in process ":writer5". */
public class Writer5 extends Writer {
}
