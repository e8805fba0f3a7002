package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 4 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet4 extends Spreadsheet {
}
