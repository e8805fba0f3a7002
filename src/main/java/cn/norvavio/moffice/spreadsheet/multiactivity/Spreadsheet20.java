package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 20 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet20 extends Spreadsheet {
}
