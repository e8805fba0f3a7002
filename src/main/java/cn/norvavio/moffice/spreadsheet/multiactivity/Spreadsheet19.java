package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 19 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet19 extends Spreadsheet {
}
