package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 18 of the writer (MultiActivityConfig), running in process ":writer18". */
public class Writer18 extends Writer {
}
