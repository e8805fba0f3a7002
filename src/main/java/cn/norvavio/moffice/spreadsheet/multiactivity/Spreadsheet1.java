package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 1 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet1 extends MultiSpreadSheet {
}
