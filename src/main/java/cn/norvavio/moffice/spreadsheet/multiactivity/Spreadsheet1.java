package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 1 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet1 extends Spreadsheet {
}
