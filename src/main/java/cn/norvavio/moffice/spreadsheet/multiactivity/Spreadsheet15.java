package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 15 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet15 extends MultiSpreadSheet {
}
