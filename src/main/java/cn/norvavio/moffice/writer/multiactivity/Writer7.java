package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 7 of the writer (MultiActivityConfig), running in process ":writer7". */
public class Writer7 extends Writer {
}
