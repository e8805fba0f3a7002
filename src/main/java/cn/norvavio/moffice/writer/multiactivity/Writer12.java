package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 12 of the writer (MultiActivityConfig), running in process ":writer12". */
public class Writer12 extends Writer {
}
