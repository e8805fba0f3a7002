package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 15 of the writer (MultiActivityConfig), running in process ":writer15". */
public class Writer15 extends Writer {
}
