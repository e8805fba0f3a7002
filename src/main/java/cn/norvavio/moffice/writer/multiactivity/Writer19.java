package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 19 of the writer (MultiActivityConfig), running in process ":writer19". */
public class Writer19 extends Writer {
}
