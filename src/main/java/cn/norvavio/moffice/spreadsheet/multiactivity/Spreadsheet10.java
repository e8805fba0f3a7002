package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 10 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet10 extends Spreadsheet {
}
