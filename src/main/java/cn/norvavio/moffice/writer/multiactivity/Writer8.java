package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 8 of the writer (MultiActivityConfig), running in process ":writer8". */
public class Writer8 extends Writer {
}
