package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 11 of the writer (MultiActivityConfig), running in process ":writer11". */
public class Writer11 extends Writer {
}
