package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 17 of the writer (MultiActivityConfig), running in process ":writer17". */
public class Writer17 extends Writer {
}
