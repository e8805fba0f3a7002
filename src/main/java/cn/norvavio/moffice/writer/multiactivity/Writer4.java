package cn.norvavio.moffice.writer.multiactivity;

import cn.norvavio.moffice.writer.Writer;

/** Window slot 4 of the writer (MultiActivityConfig), running in process ":writer4". */
public class Writer4 extends Writer {
}
