package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 16 of the writer (MultiActivityConfig), running in process ":writer16". */
public class Writer16 extends Writer {
}
