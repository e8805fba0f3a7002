package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 20 of the writer (MultiActivityConfig), running in process ":writer20". */
public class Writer20 extends Writer {
}
