package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 20 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet20 extends MultiSpreadSheet {
}
