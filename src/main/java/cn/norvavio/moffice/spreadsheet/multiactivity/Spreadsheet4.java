package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 4 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet4 extends MultiSpreadSheet {
}
