package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 7 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet7 extends Spreadsheet {
}
