package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 3 of the writer (MultiActivityConfig), running in process ":writer3". */
public class Writer3 extends Writer {
}
