/*
 * Pulls the pictures out of one sheet of an .xls or .xlsx file, uploads each one and reports the
 * cell it sits in. It also copies row values and cell styles between POI sheets. parseExcelPicture
 * downloads the file through GluttonFileHandler and picks the HSSF or XSSF reader by file suffix.
 * Each reader collects pictures keyed by their top-left cell as "row,col". uploadPicture then
 * sends them through the same handler and turns the keys back into row and column numbers. The
 * copy helpers work on POI objects the caller already holds and share no state with the picture
 * path.
 */
package com.zenronix.glutton.utils;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.io.file.FileNameUtil;

import com.alibaba.excel.support.ExcelTypeEnum;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.entity.GluttonPictureEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTMarker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description  Poi工具类(Excel获取图片，复制行，复制表格，复制表格样式等)
 */
@Component
public class ExcelPoiHandle {

    private static final Logger log = LoggerFactory.getLogger(ExcelPoiHandle.class);

    /**
     * Used twice: to fetch the source file by path, and to upload each extracted picture.
     */
    @Resource
    private GluttonFileHandler gluttonFileHandler;

    /**
     * @description 解析Excel文件内的图片
     * @param filePath  文件源地址
     * @param appModule 应用模块名称
     * @param sheetName 工作表名称
     */
    public List<GluttonPictureEntity> parseExcelPicture(String filePath,String appModule, String sheetName) throws Exception {
        // Returns null when the suffix is neither xls nor xlsx. The readers also return null for a
        // missing sheet or one without drawings, so callers must handle null as well as an empty
        // list. Only IOException is logged before being rethrown.
        long begin = System.currentTimeMillis();
        //下载文件方式
        File file = gluttonFileHandler.downloadToFile(filePath);
        FileInputStream fis = IoUtil.toStream(file);
        // 返回最终结果集
        List<GluttonPictureEntity> pictureDataList;
        // 判断类型
        if (ExcelTypeEnum.XLS.name().equalsIgnoreCase(FileNameUtil.getSuffix(file))) {

            // The suffix comparison ignores case, so "XLS" and "xls" both take the HSSF reader.
            try (HSSFWorkbook workbook = new HSSFWorkbook(fis)) {
                pictureDataList = getExcelFor03(workbook, sheetName, appModule);
            } catch (IOException e) {
                log.error("获取工作簿图片异常：{}", e.getCause());
                throw e;
            }

        } else if (ExcelTypeEnum.XLSX.name().equalsIgnoreCase(FileNameUtil.getSuffix(file))) {

            // Likewise "XLSX" or "xlsx" takes the XSSF reader. Any other suffix falls to the
            // branch below.
            try (XSSFWorkbook workbook = new XSSFWorkbook(fis)) {
                pictureDataList = getExcelFor07(workbook,sheetName, appModule);
            } catch (IOException e) {
                log.error("获取工作簿图片异常：{}", e.getCause());
                throw e;
            }

        } else {
            log.info("文件类型非Excel类型。");
            IoUtil.close(fis);
            return null;
        }

        // The elapsed time covers the download, parsing and every upload.
        log.info("解析表格【{}】图片完成，耗时。{}ms", sheetName, System.currentTimeMillis() - begin);
        return pictureDataList;
    }


    /**
     * @description 07版Excel文件图片解析方法
     * @param workbook
     * @param sheetName
     * @param appModule 应用模块名称，上传图片时使用
     */
    private List<GluttonPictureEntity> getExcelFor07(XSSFWorkbook workbook,String sheetName, String appModule) {
        // 存放图片的数据
        Map<String, PictureData> dataMap = new HashMap<>(16);
        //按名称获取sheet表
        XSSFSheet sheet = workbook.getSheet(sheetName);

        // A missing sheet, or one with no related parts, yields null. Only drawing parts are
        // searched, since XSSF pictures are held in them.
        List<POIXMLDocumentPart> documentParts = sheet == null ? null : sheet.getRelations();
        if (CollectionUtil.isEmpty(documentParts)) {
            return null;
        }
        for (POIXMLDocumentPart partItem : documentParts) {
            if (partItem instanceof XSSFDrawing) {
                XSSFDrawing drawing = (XSSFDrawing) partItem;
                List<XSSFShape> shapes = drawing.getShapes();
                for (XSSFShape shapeItem : shapes) {
                    // 仅处理图片，图表、文本框等其他图形跳过
                    if (!(shapeItem instanceof XSSFPicture)) {
                        continue;
                    }
                    XSSFPicture picture = (XSSFPicture) shapeItem;
                    //取得图片锚点
                    XSSFClientAnchor anchor= picture.getPreferredSize();
                    // The from marker gives the zero-based row and column of the picture's
                    // top-left cell. A picture spanning several cells is recorded only at that
                    // cell.
                    CTMarker marker = anchor.getFrom();
                    // Two pictures starting in the same cell share this key, so the later one
                    // replaces the earlier in the map.
                    String coordinate = marker.getRow() + "," + marker.getCol();
                    // key:图片位置坐标(行,列) , value:图片数据
                    dataMap.put(coordinate, picture.getPictureData());
                }
            }
        }
        //做上传图片处理
        return uploadPicture(dataMap, appModule);
    }

    /**
     * @description 03版Excel文件图片解析方法
     * @param workbook
     * @param sheetName
     * @param appModule 应用模块名称，上传图片时使用
     */
    private List<GluttonPictureEntity> getExcelFor03(HSSFWorkbook workbook,String sheetName, String appModule) {
        // 存放图片的数据
        Map<String, PictureData> dataMap = new HashMap<>(16);
        //按名称获取sheet表
        HSSFSheet sheet = workbook.getSheet(sheetName);
        // A missing sheet is treated like a sheet without a drawing layer and returns null.
        HSSFPatriarch patriarch = sheet == null ? null : sheet.getDrawingPatriarch();
        // 无绘图层则无图片
        if (patriarch == null) {
            return null;
        }
        // getChildren lists only top-level shapes. A picture inside a shape group is therefore not
        // matched by the instanceof check below.
        List<HSSFShape> shapes = patriarch.getChildren();
        if (CollectionUtil.isEmpty(shapes)) {
            return null;
        }
        for (HSSFShape shapeItem : shapes) {
            if (shapeItem instanceof HSSFPicture) {
                HSSFPicture picture = (HSSFPicture) shapeItem;
                HSSFClientAnchor anchor = picture.getClientAnchor();
                // getRow1 and getCol1 give the zero-based top-left cell, e.g. a picture placed at
                // C5 gives the key "4,2".
                String coordinate = anchor.getRow1() + "," + anchor.getCol1();
                // Map的 key是图片的(行,列) ,value为图片数据
                dataMap.put(coordinate, picture.getPictureData());
            }
        }
        //做上传图片处理
        return uploadPicture(dataMap, appModule);
    }


    /**
     * @param pictureDataMap  文件流中的图片集合
     * @param appModule 应用模块名称
     * @return  图片信息列表(行号、列号、图片路径)
     * @description 上传解析后的图片
     */
    private List<GluttonPictureEntity>  uploadPicture(Map<String, PictureData> pictureDataMap, String appModule) {
        //获取图片个数
        List<GluttonPictureEntity> pictureDataList=new ArrayList<>(pictureDataMap.size());
        //图片解析结果map
        for (Map.Entry<String, PictureData> entry : pictureDataMap.entrySet()) {
            //获取后缀名
            PictureData pictureData = entry.getValue();
            // POI suggests the extension from the picture's image format, so the uploaded file
            // gets a matching suffix.
            String picExtension = pictureData.suggestFileExtension();
            byte[] data = pictureData.getData();
            // The file name is the current millis, an underscore and four digits, plus the
            // suggested extension. It is random but not guaranteed unique.
            String fileName = getRandomName() + GluttonConstants.BasicCode.FILE_POINT + picExtension;
            //上传文件获取图片地址
            String picUrl = gluttonFileHandler.uploadPicture(IoUtil.toStream(data), appModule, fileName);
            //取坐标
            String[] coordinates = entry.getKey().split(",");
            // Splitting the "row,col" key restores the two zero-based indexes. The list order
            // follows HashMap iteration, not sheet position. An empty map gives an empty list
            // rather than null.
            GluttonPictureEntity pictureDataItem = GluttonPictureEntity.builder()
                    .rowNum(Integer.valueOf(coordinates[0]))
                    .columnNum(Integer.valueOf(coordinates[1]))
                    .picturePath(picUrl)
                    .build();
            pictureDataList.add(pictureDataItem);
        }
        return pictureDataList;
    }

    /**
     * @description 获取随机文件名(时间戳_四位随机数)
     */
    private String getRandomName() {
        StringBuilder randomStr = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each digit is (int)(1 + r × 9) for r in [0, 1), so it lies in 1 to 9 and is never 0.
            // For example, r = 0.5 gives 5.5, kept as 5.
            randomStr.append((int) (1 + Math.random() * (10 - 1)));
        }
        return System.currentTimeMillis() + "_" + randomStr.toString();
    }


    /**
     * desc:复制原有sheet的一整行到目标sheet的制定行.
     * @param wb
     * @param fromRow
     * @param toRow
     * @param copyValueFlag
     */
    public void copyRow(Workbook wb, Row fromRow, Row toRow, boolean copyValueFlag) {
        //获取最后一个单元格下标
        short lastCellNum=fromRow.getLastCellNum();
        // getLastCellNum is one past the last cell index and -1 for a row with no cells, so an
        // empty row copies nothing. A gap gives a null source cell, which copyCell writes as an
        // empty string.
        for (int i = 0; i < lastCellNum; i++) {
            // 创建目标单元格
            Cell fromCel=fromRow.getCell(i);
            // createCell replaces any cell already at that index in the target row. Only values
            // are copied, not styles.
            Cell destCell=toRow.createCell(i);
            copyCell(wb, fromCel, destCell, copyValueFlag);
        }
    }

    /**
     * Rearranges while copying: the source's last cell goes to column 0 and every other cell
     * shifts right by one. For example, source A, B, C, N (last cell number 4) becomes N, A, B, C.
     */
    public void copyRowWithLineNum(Workbook wb, Row fromRow, Row toRow, boolean copyValueFlag) {
        //获取最后一个单元格下标
        short lastCellNum = fromRow.getLastCellNum();
        //复制行号
        Cell firstFromCel = fromRow.getCell(lastCellNum-1);
        Cell firstDestCell =  toRow.createCell(0);
        copyCell(wb, firstFromCel, firstDestCell, copyValueFlag);

            // Stops at lastCellNum - 1, so the last source cell, already placed at column 0, is
            // not copied twice.
            for (int i = 0; i < lastCellNum-1; i++) {
                // 创建目标单元格
                Cell fromCel = fromRow.getCell(i);
                Cell destCell = toRow.createCell(i+1);
                copyCell(wb, fromCel, destCell, copyValueFlag);
            }
    }


    /**
     * desc:复制单元格.
     * @param wb
     * @param srcCell
     * @param distCell
     * @param copyValueFlag
     */
    public static void copyCell(Workbook wb, Cell srcCell, Cell distCell,
                                boolean copyValueFlag) {
        CellType cellType;
        // A null source cell throws on getCellType and falls to _NONE, which writes an empty
        // string through the default branch.
        try {
            cellType = srcCell.getCellType();
        } catch (Exception e) {
            cellType = CellType._NONE;
        }
        switch (cellType) {
            case NUMERIC:
                // Dates are numeric cells, so they copy as their underlying number. How they
                // display depends on a style, which this method does not set.
                distCell.setCellValue(srcCell.getNumericCellValue());
                break;
            case STRING:
                distCell.setCellValue(srcCell.getStringCellValue());
                break;
            case BOOLEAN:
                distCell.setCellValue(srcCell.getBooleanCellValue());
                break;
            case FORMULA:
                // The formula text is stored as a plain string value, so the target cell holds
                // text, not a live formula.
                distCell.setCellValue(srcCell.getCellFormula());
                break;
            case BLANK:
                distCell.setCellValue("");
                break;
            case ERROR:
                distCell.setCellErrorValue(srcCell.getErrorCellValue());
                break;
            default:
                distCell.setCellValue("");
                break;
        }
    }


    /**
     * desc:复制原有sheet的样式到目标样式的
     *
     * @param workbook
     * @param fromStyle
     * @param toStyle
     */
    public static void copyCellStyle(Workbook workbook, CellStyle fromStyle, CellStyle toStyle) {
        // Both styles must come from the same file format. For XSSF, toStyle is cast to
        // XSSFCellStyle and would throw ClassCastException if it were HSSF.
        toStyle.setAlignment(fromStyle.getAlignment());
        //背景和前景
        toStyle.setVerticalAlignment(fromStyle.getVerticalAlignment());
        if (fromStyle instanceof XSSFCellStyle) {
            XSSFCellStyle xssfToStyle = (XSSFCellStyle) toStyle;
            // XSSF styles copy full color objects, which keeps colors that have no indexed
            // equivalent. The HSSF branch copies indexed colors.
            xssfToStyle.setFillBackgroundColor(((XSSFCellStyle) fromStyle).getFillBackgroundColorColor());
            xssfToStyle.setFillForegroundColor(((XSSFCellStyle) fromStyle).getFillForegroundColorColor());
        } else {
            toStyle.setFillBackgroundColor(fromStyle.getFillBackgroundColor());
            toStyle.setFillForegroundColor(fromStyle.getFillForegroundColor());
        }

        toStyle.setDataFormat(fromStyle.getDataFormat());
        toStyle.setFillPattern(fromStyle.getFillPattern());
        if (fromStyle instanceof HSSFCellStyle) {
            HSSFCellStyle style = (HSSFCellStyle) fromStyle;
            // An HSSF style holds only a font index, so the font is resolved through the passed
            // workbook. That workbook must be the one that owns fromStyle.
            toStyle.setFont(style.getFont(workbook));
        } else if (fromStyle instanceof XSSFCellStyle) {
            XSSFCellStyle style = (XSSFCellStyle) fromStyle;
            toStyle.setFont(style.getFont());
        }
        toStyle.setHidden(fromStyle.getHidden());
        toStyle.setIndention(fromStyle.getIndention());//首行缩进
        toStyle.setLocked(fromStyle.getLocked());
        toStyle.setRotation(fromStyle.getRotation());//旋转
        toStyle.setWrapText(fromStyle.getWrapText());//自动换行
    }



}
