package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 14 of the writer (MultiActivityConfig), running in process ":writer14". */
public class Writer14 extends Writer {
}
