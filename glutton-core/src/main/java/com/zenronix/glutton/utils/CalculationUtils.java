package com.zenronix.glutton.utils;

import java.text.DecimalFormat;

/**
 * Turns a pass count into a percentage string with two decimals and a trailing percent sign.
 */
public class CalculationUtils {


    /**
     * 计算占比(80%)
     *
     * @param successTotal 回传成功数
     * @param failTotal 回传失败数
     * @param total 总数
     * @return 占比
     */
    public static String calculatePercentageBy80(int successTotal,int failTotal,int total){
        // Scales to 80: 80 of 100 gives 64.00%.
        return calculatePercentage(successTotal,failTotal,total,80.00);
    }

    /**
     * 计算占比(100%)
     *
     * @param successTotal 回传成功数
     * @param failTotal 回传失败数
     * @param total 总数
     * @return 占比
     */
    public static String calculatePercentageBy100(int successTotal,int failTotal,int total){
        // Scales to 100: 80 of 100 gives 80.00%.
        return calculatePercentage(successTotal,failTotal,total,100.00);
    }


    /**
     * 计算占比
     *
     * @param successTotal 成功数
     * @param failTotal 失败数
     * @param total 总数
     * @param percentage 百分比
     * @return 占比结果(带百分比符号)
     */
    private static String calculatePercentage(int successTotal,int failTotal,int total,double percentage){
        // Double division by zero would print Infinity or NaN, so an empty total returns a fixed
        // 0.00%.
        if(total == 0){
            return "0.00%";
        }
        // The default-locale pattern may group thousands and round half-even, e.g. 1234.5 may
        // print as 1,234.50.
        DecimalFormat df = new DecimalFormat();
        //固定保留2位小数
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        // Success and failure counts are added, scaled, then divided, e.g. (80 + 0) * 80.0 / 100 =
        // 64.00%.
        return df.format((successTotal + failTotal)*percentage / total)+"%";

    }

    public static void main(String[] args) {
        System.out.println(calculatePercentageBy80(80,0,100));
        System.out.println(calculatePercentageBy100(80,0,100));
    }
}
