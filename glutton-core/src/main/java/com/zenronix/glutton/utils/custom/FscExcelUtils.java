/*
 * Opens an .xls or .xlsx workbook from a stream and returns the first sheet's rows through
 * ExcelFileUtils.readSheet, so padding, blank-row dropping and cell text follow that method.
 */
package com.zenronix.glutton.utils.custom;

import java.io.InputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 对账单 Excel 读取
 */
public class FscExcelUtils {

    private FscExcelUtils() {
    }

    /**
     * 读取第一页从第 startRow 行（从 0 起）开始的非空行，每行为各单元格的文本，空单元格为 ""
     */
    public static List<List<String>> getExcelData(InputStream inputStream, String fileName, int startRow) throws Exception {
        // WorkbookFactory picks the format from the stream's content; try-with-resources closes
        // the workbook after the rows have been copied into lists.
        try (Workbook workbook = WorkbookFactory.create(inputStream)) {
            return ExcelFileUtils.readSheet(workbook.getSheetAt(0), startRow);
        }
    }
}
