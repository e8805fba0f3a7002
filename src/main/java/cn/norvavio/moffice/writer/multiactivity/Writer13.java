package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 13 of the writer (MultiActivityConfig), running in process ":writer13". */
public class Writer13 extends Writer {
}
