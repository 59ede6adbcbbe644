/*
 * Parses an uploaded invoice workbook into invoice DTOs, each with its line items and summed
 * totals. dealExcel picks the xls or xlsx reader from the file name and calls explainExcel, which
 * checks the sheet count and sheet names and then reads the settlement sheet and the invoice
 * detail sheet. Detail rows are grouped by invoice code and number. For each group, arrayToMap
 * turns the settlement rows and that group's detail rows into maps using the column tables below,
 * and mapToBean copies those maps onto beans. Validation errors are raised as ZTBusinessException.
 */
package com.zenronix.glutton.utils.custom;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.zenronix.glutton.task.custom.bo.DycProFscInvoiceDTO;
import com.zenronix.glutton.task.custom.bo.DycProFscInvoiceItemDTO;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DateUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 读取Excel文件并解析<br> 
 */
@SuppressWarnings("serial")
public class InvoiceExcelUtilsNew {

	private static final Logger log = LoggerFactory.getLogger(InvoiceExcelUtilsNew.class);
	/** 数据表页名称 **/
	public static final String[] sheetNames = {"填写说明", "结算单信息", "开票明细", "邮寄信息"};
	/**
	 * Excel 97-03版对应的文件后缀
	 */

	public static final String EXCEL_XLS = "xls";
	/**
	 * 2007版 Excel的文件后缀
	 */
	public static final String EXCEL_XLSX = "xlsx";

	/** 结算单信息 与JAVA Bean的映射关系 **/
	public static final String[][] notifiInMap = { // key 页表字段名
			{"fscOrderNo", "A", "S"}, // 结算单ID
			{"invoiceTypeStr", "B", "S"},
			{"buyName", "C", "S"},
			{"taxNo", "D", "S"},
			{"address", "E", "S"},
			{"phone", "F", "S"},
			{"bank", "G", "S"},
			{"account", "H", "S"},
			{"amt", "I", "D"},};

	/** 开票明细 与JAVA Bean的映射关系 **/
	public static final String[][] ivDetailInMap = { 	// key 页表字段名
			{"fscOrderNo", "A", "S"},    // 结算单ID
			{"invoiceCode", "B", "S"},
			{"invoiceNo", "C", "S"},
			{"verificationCode", "D", "S"},
			{"billDate", "E", "S"},      // 根据业务规则需要验证日期格式
			{"orderNo", "F", "L"},
			{"purchaserName", "G", "L"},
			{"identify", "H", "L"},
			{"skuId", "I", "L"},
			{"skuName", "J", "S"},
			{"specModelFigureNo", "K", "S"},
			{"unit", "L", "S"},
			{"num", "M", "D"},
			{"price", "N", "D"},
			{"priceUntax", "O", "D"},
			{"amt", "P", "D"},
			{"untaxAmt", "Q", "D"},
			{"taxAmt", "R", "D"},
			{"taxRate", "S", "D"}
	};

	/** 结算单信息 与JAVA Bean的映射关系 **/
	public static final String[][] notifiOutMap = { // key 页表字段名
			{"fscOrderNo", "A", "S"}, // 结算单ID
			{"invoiceTypeStr", "B", "S"},
			{"buyName", "C", "S"},
			{"taxNo", "D", "S"},
			{"address", "E", "S"},
			{"phone", "F", "S"},
			{"bank", "G", "S"},
			{"account", "H", "S"},
			{"amt", "I", "D"},};

	/** 开票明细 与JAVA Bean的映射关系 **/
	public static final String[][] ivDetailOutMap = { 	// key 页表字段名
			{"fscOrderNo", "A", "S"},    // 结算单ID
			{"invoiceCode", "B", "S"},
			{"invoiceNo", "C", "S"},
			{"billDate", "D", "S"},      // 根据业务规则需要验证日期格式
			{"orderId", "E", "L"},
			{"identify", "F", "L"},
			{"skuId", "G", "L"},
			{"skuName", "H", "S"},
			{"specModelFigureNo", "I", "S"},
			{"unit", "I", "S"},
			{"num", "K", "D"},
			{"price", "L", "D"},
			{"priceUntax", "M", "D"},
			{"amt", "N", "D"},
			{"untaxAmt", "O", "D"},
			{"taxAmt", "P", "D"},
			{"taxRate", "Q", "D"}
	};


	public static final String BILL_DATE_KEY = "billDate";


	/**
	 * 读取excel
	 *
	 * @param is      Excel文件流
	 * @param isExcel 是否为xlsx格式
	 * @return
	 */
	private static List<DycProFscInvoiceDTO> explainExcel(InputStream is, boolean isExcel) {
		ExcelFileUtils excel = new ExcelFileUtils(is, isExcel);
		if (!excel.isReady()) {
			throw new ZTBusinessException("无法解析Excel文件");
		} else {
			// Only 3 or 4 sheets pass: with 4 sheets the fourth must be named "邮寄信息", because the
			// count is never 3 in this branch, and any other count is rejected.
			if(excel.getSheetCount() == 4){
				if(!"邮寄信息".equals(excel.getSheetName(3)) && excel.getSheetCount() != 3){
					throw new ZTBusinessException("上传的Excel应该有3页");
				}
			} else {
				if(excel.getSheetCount() == 3){

				}else {
					throw new ZTBusinessException("上传的Excel应该有3页");
				}
			}
			// Only the first three sheet names are compared, in order, with sheetNames, and only
			// sheets at index 1 and 2 are read below.
			for(int i=0;i<3;i++){
				if(!sheetNames[i].equals(excel.getSheetName(i))){
					throw new ZTBusinessException("第"+(i+1)+"个数据页的名称["+excel.getSheetName(i)+"]与预期不符合,请不要修改模板文件的页名称");
				}
			}
		}
		List<String[]> sheet1dataRows = excel.readRows(1, 1, -1);//取结算单信息页，跳第1行
		List<String[]> dataRow = excel.readRows(2, 1, -1);//取开票明细页，跳第1行

		// Groups detail rows by columns B and C (invoice code and number) into keys like
		// "144031-00123456"; groupingBy collects into a HashMap, so the output order need not
		// follow the sheet order.
		Map<String, List<String[]>> stringListMap = dataRow.stream().collect(Collectors.groupingBy(strings -> strings[1] + "-" + strings[2]));
		List<DycProFscInvoiceDTO> fscInvoiceInfoBOS = new ArrayList<>();
		for(List<String[]> dataRows : stringListMap.values()){
			// 存放额外描述信息，参与校验
			Map<String, Object> map = new HashMap<String, Object>();
			// 发票
			DycProFscInvoiceDTO invoice = new DycProFscInvoiceDTO();
			StringBuilder errorCollection =  new StringBuilder();
			// Every settlement row is mapped onto the same invoice bean, so with several rows the
			// last row's values win; the first mapping error stops the loop.
			for (int i = 0; i < sheet1dataRows.size(); i++) {
				String[] fields = sheet1dataRows.get(i);
				map.clear();
				// 处理结算单信息
				StringBuilder errorMsg = arrayToMap(fields, notifiInMap, map);
				if (!StringUtils.isBlank(errorMsg)){
					errorCollection.append(errorMsg);
					break;
				}
				// 处理结算单信息
				errorMsg = arrayToMap(fields, notifiInMap, map);
				if (!StringUtils.isBlank(errorMsg)){
					errorCollection.append(errorMsg);
					break;
				}
				mapToBean(map,invoice);
			}
			if (!StringUtils.isBlank(errorCollection)){
				throw new ZTBusinessException(errorCollection.toString());
			}
			log.info("Excel载入的发票:{}", JSON.toJSONString(invoice));
			if (log.isDebugEnabled()) {
				log.debug("Excel载入的发票:{}", JSON.toJSONString(invoice));
			}
			List<DycProFscInvoiceDTO> invoices = new ArrayList<>();
			Map<String,DycProFscInvoiceDTO> existInvoiceMap = new HashMap<>();
			DycProFscInvoiceDTO iv = null;
			// 空值错误信息
			StringBuilder nullErrorMsg = new StringBuilder();
			List<DycProFscInvoiceItemDTO> invoiceItems = new ArrayList<>();
			for (int i = 0; i < dataRows.size(); i++) {
				String[] fields = dataRows.get(i);
				//处理非空校验
				if(fields[0].length()==0){
					nullErrorMsg.append("第"+(i+1)+"行结算单号不能为空。");
				}
				if(fields[2].length()==0){
					nullErrorMsg.append("第"+(i+1)+"行发票号码不能为空。");
				}
				if(fields[4].length()==0){
					nullErrorMsg.append("第"+(i+1)+"行开票日期不能为空。");
				}
				if (!StringUtils.isBlank(nullErrorMsg)) {
					errorCollection.append(nullErrorMsg.toString());
					break;
				}

				map.clear();
				StringBuilder errorMsg = arrayToMap(fields, ivDetailInMap, map);
				if (!StringUtils.isBlank (errorCollection)) {
					errorCollection.append(errorMsg.toString());
					break;
				}
				// The detail values are also copied onto the shared invoice bean, so the code,
				// number and billing date set below come from the current row.
				mapToBean(map,invoice);
				invoice.setInvoiceNo(map.get("invoiceNo").toString());
				invoice.setInvoiceCode(map.get("invoiceCode").toString());
				invoice.setVerificationCode(map.get("verificationCode").toString());
				Object billDate = map.get("billDate");
				if(null != billDate){
					try{
						// A numeric value is read as an Excel date serial and formatted by Hutool
						// as yyyy-MM-dd HH:mm:ss; text that is not a number is kept unchanged and
						// only logged.
						double excelDate = Double.parseDouble(billDate.toString());
						invoice.setBillDate(cn.hutool.core.date.DateUtil.formatDateTime(DateUtil.getJavaDate(excelDate)));
					}catch (Exception e){
						invoice.setBillDate(billDate.toString());
						log.warn("处理日期[{}]时发生异常：",billDate,e);
					}
				}
				// The group key is built from the same two columns, so only the group's first row
				// creates iv and later rows reuse it. iv copies the invoice bean at that moment
				// and holds the group's item list.
				String ivNo = invoice.getInvoiceCode()+"-"+invoice.getInvoiceNo();
				if(!existInvoiceMap.containsKey(ivNo)){
					iv = new DycProFscInvoiceDTO();
					invoices.add(iv);
					BeanUtils.copyProperties(invoice,iv);
					existInvoiceMap.put(ivNo,iv);
					iv.setInvoiceItemDTOS(invoiceItems);
				}

				errorMsg = arrayToMap(fields, ivDetailInMap, map);
				if (!StringUtils.isBlank(errorMsg)) {
					errorCollection.append(errorMsg.toString());
					break;
				}
				// Each detail row becomes one item appended to iv, whatever its settlement number.
				DycProFscInvoiceItemDTO ivDetail = new DycProFscInvoiceItemDTO();
				mapToBean(map, ivDetail);
				iv.getInvoiceItemDTOS().add(ivDetail);
			}

			if (!StringUtils.isBlank(errorCollection)) {
				throw new ZTBusinessException(errorCollection.toString());
			}
			// 关闭
			excel.close();
			// Totals are sums over the items, e.g. item amounts 100.00 and 50.50 give amt 150.50;
			// untaxed and tax amounts are summed the same way.
			BigDecimal totalAmt = BigDecimal.ZERO;
			BigDecimal untaxAmt = BigDecimal.ZERO;
			BigDecimal taxAmt = BigDecimal.ZERO;
			List<DycProFscInvoiceItemDTO> invoiceItemBOS = iv.getInvoiceItemDTOS();
			for(DycProFscInvoiceItemDTO invoiceItemBO : invoiceItemBOS){
				totalAmt = totalAmt.add(invoiceItemBO.getAmt());
				untaxAmt = untaxAmt.add(invoiceItemBO.getUntaxAmt());
				taxAmt = taxAmt.add(invoiceItemBO.getTaxAmt());
			}
			iv.setAmt(totalAmt);
			iv.setUntaxAmt(untaxAmt);
			iv.setTaxAmt(taxAmt);
			fscInvoiceInfoBOS.add(iv);
		}
		log.info("导入的发票信息：{}", JSON.toJSONString(fscInvoiceInfoBOS));
		return fscInvoiceInfoBOS;
	}

	// 将Excel转换为HashMap
	@SuppressWarnings("deprecation")
	private static StringBuilder arrayToMap(String[] datasource, String[][] fieldDefine, Map<String, Object> targetMap) {
		StringBuilder errorMsg = new StringBuilder();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int j = 0; j < fieldDefine.length; j++) {
			// Each table row is {bean property, column letter, type}. D parses a BigDecimal, T
			// parses a yyyy-MM-dd date, and any other non-empty type (S or L) stores the raw
			// string; an empty type skips the field.
			String type = fieldDefine[j][2];
			if(type.length()==0) continue;
			// ExcelFileUtils turns the column letter into an index into the row array, so the row
			// must be long enough for every column in the table.
			int idx = ExcelFileUtils.cellNameToIndex(fieldDefine[j][1]);
			String fName = fieldDefine[j][0];

			log.debug("数据" + fName + datasource[idx]);

			// 说明是金额
			if ("D".equals(type) && datasource[idx]!=null) {
				// An empty amount cell is written back into the source row as "0" and stored as
				// BigDecimal zero; a null cell falls through to the last branch and is stored as
				// null.
				if (datasource[idx].length() == 0) {
					datasource[idx] = "0";
				}
				try {
					targetMap.put(fName, new BigDecimal(datasource[idx]));
				} catch (Exception e) {
					// The first unparseable value ends the whole mapping, so later fields of the
					// row are not put into the map.
					log.error("数据类型转换异常", e);
					errorMsg.append("数据" + datasource[idx] + "格式有误。");
					break;
				}
			}
			// 检验日期
			else if ("T".equals(type)) {
				Date dt = null;
				// 日期格式化
				try {
					dt = sdf.parse(datasource[idx]);
				} catch (Exception e) {
					errorMsg.append("日期" + datasource[idx] + "格式有误。");
					break;
				}

				if (dt != null)
					targetMap.put(fName, dt);
			} else {
				targetMap.put(fName, datasource[idx]);
			}
		}
		// Returns null instead of an empty builder when there is no error; callers test the result
		// with StringUtils.isBlank, which treats null as blank.
		if (null != errorMsg) {
			if (errorMsg.length() > 0)
				return errorMsg;
			else
				return null;
		} else {
			return null;
		}
	}

	// 将Map转换为POJO
	@SuppressWarnings("deprecation")
	private static void mapToBean(Map<String, Object> map, Object bean) {
		try {
			// Map keys must match bean property names, and commons BeanUtils converts values to
			// the property types. A failure stops the parse instead of leaving the bean partly filled.
			org.apache.commons.beanutils.BeanUtils.populate(bean, map);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ZTBusinessException("数据转换异常：" + e.getMessage());
		}
	}

	/**
	 * 将Excel日期序列号转换为日期
	 * @param serial Excel日期序列号
	 * @return 对应的日期
	 */
	private static Date excelSerialToDate(double serial) {
		// Whole days counted from 25569 give the date part and the fraction gives the time, e.g.
		// 25570.5 gives 86,400,000 + 43,200,000 = 129,600,000 ms, so serial 25569 maps to
		// millisecond 0 of java.util.Date.
		long days = (long) serial; // 整数部分为天数
		long millis = (days - 25569) * 24 * 60 * 60 * 1000;
		double fractionOfDay = serial - days; // 小数部分为一天中的时间
		long hoursMillis = (long) (fractionOfDay * 24 * 60 * 60 * 1000); // 一天中时间对应的毫秒数
		return (new Date(millis + hoursMillis));
	}


	public static List<DycProFscInvoiceDTO> dealExcel(InputStream file, String fileName) {
		try {
			boolean isExcel = false;
			// The xlsx suffix is matched in any case; any other name is read as xls.
			if (fileName.endsWith(EXCEL_XLS)) {
				isExcel = false;
			} else if (fileName.toLowerCase().endsWith(EXCEL_XLSX)) {
				isExcel = true;
			}
			return explainExcel(file, isExcel);
		}catch (Exception e){
			// Every failure, including validation ZTBusinessExceptions from explainExcel, is
			// logged and rethrown as a new ZTBusinessException whose message is "解析表格失败，" plus the
			// original message.
			log.error("解析表格异常：",e);
			throw new ZTBusinessException("解析表格失败，"+e.getMessage());
		}
	}
}
