package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 12 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet12 extends Spreadsheet {
}
