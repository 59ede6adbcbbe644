/*
 * Groups the constants shared across the import code: map keys for result and progress data, Excel
 * suffixes, temp and progress file naming, storage types and a lock-name template. Nested holders
 * add dictionary type codes, dictionary values, basic codes and storage path prefixes. Every field
 * is static final, and each nested holder has a private constructor, so it is used only through
 * its static fields.
 */
package com.zenronix.glutton.constants;

/**
 * @Description: 通用常量类
 **/
public class GluttonConstants {

    /**
     * Suffixes carry the leading dot, the same form as BasicCode.FILE_SUFFIX_POINT_XLSX and
     * FILE_SUFFIX_POINT_XLS, so a file name can be tested by its ending.
     */
    public static final String[] FILE_SUFFIX = {".xlsx" , ".xls"};
    /**
     * Excel读取出来的数据中，存储行下标的字段编码，此字段不会入库
     */
    public static final String LINE_NUMBER_FIELD_CODE = "gluttonLineNum";

    /**
     * Excel导入核心服务参数是否分片字段编码
     */
    public static final String SERVICE_SHARD_SIZE_FIELD_CODE = "serviceShardSize";


    /**
     * 返回批次编号key
     */
    public static final String BATCH_NUMBER = "batchNumber";

    /**
     * 主表数据条数key
     */
    public static final String MAIN_DATA_COUNT = "mainDataCount";

    /**
     * 子表数据条数key
     */
    public static final String SUB_DATA_COUNT = "subDataCount";

    /**
     * 分片大小key
     */
    public static final String SHARD_SIZE = "shardSize";

    /**
     * 状态key
     */
    public static final String STATUS = "status";

    /**
     * 返回消息key
     */
    public static final String MESSAGE = "message";

    /**
     * 数据条数为0
     */
    public static final int DATA_TOTAL_ZERO = 0;

    /**
     * 包含图片Excel
     */
    public static final String CONTAINS_PICTURE = "1";

    /**
     *
     * @Description 可拆单数据-按子表拆单
     */
    public static final String SHARDING_BY_SUB_DATA = "1";


    /**
     * @Description 临时文件名后缀
     */
    public static final String TEMP_FILE_SUFFIX = "_tmp";
    //打开临时文件模式 读写
    public static final String RANDOM_ACCESS_FILE_MODE_RW = "rw";

    /**
     * Upload completion is kept as the text "true" or "false" rather than a boolean, so values
     * read back must be compared as strings.
     */
    public static final String FILE_UPLOAD_COMPLETE = "true";
    public static final String FILE_UPLOAD_NOT_COMPLETE = "false";
    /**
     * Unlike TEMP_FILE_SUFFIX, which has no dot, this progress record extension includes the dot.
     */
    public static final String PROGRESS_RECORD_FILE_SUFFIX = ".conf";
    //子任务批次任务缓存key
    public static final String FILE_BATCH_INFO = "FILE_BATCH_INFO:";
    //推送接口图片字段名
    public static final String IMAGE_PUSH_FIELD = "skuImagesList";
    /**
     * 插件文件存储类型
     */
    public static final String PLUGIN_FILE_TYPE_OSS = "OSS";
    /**
     * Of the plugin storage types, only OSS and MINIO are defined here.
     */
    public static final String PLUGIN_FILE_TYPE_MINIO = "MINIO";

    /**
     * Lock-name template with two {} placeholders, so each distinct pair of filled-in values gives
     * a distinct lock name.
     */
    public static final String EXECUTE_LOCK_FLAG_FORMAT = "GLUTTON_FUNCTION_LOCK_{}_{}";


    /**
     * @description 业务字典涉及的类型
     */
    public static class DicCode{

        /**
         * Private constructor keeps this constants holder from being instantiated; DicValue,
         * BasicCode and PathCode follow the same rule.
         */
        private DicCode(){

        }

        /**
         * Dictionary type codes; TEMPLATE_TYPE's value is FILE_TEMPLATE_TYPE, not the field name.
         */
        public static final String SERVICE_TYPE = "SERVICE_TYPE";

        public static final String REQUEST_TYPE = "REQUEST_TYPE";

        public static final String TEMPLATE_TYPE = "FILE_TEMPLATE_TYPE";

        public static final String TASK_STATUS = "TASK_STATUS";

        public static final String DATA_PUSH_STATUS = "DATA_PUSH_STATUS";

        public static final String APP_MODULE = "APP_MODULE";
    }

    /**
     * Integer values for the dictionary types. Task status runs 0 underway, 1 all succeeded, 2
     * partly succeeded and 3 all failed, while query status uses 0 invalid and 1 valid, so the
     * same number means different things per type.
     */
    public static class DicValue{

        private DicValue(){

        }


        /**
        *
        *  @Description 任务跟踪状态-进行中
        */
        public static final Integer TASK_STATUS_UNDERWAY = 0;

        /**
         *
         *  @Description 任务跟踪状态-全部成功
         */
        public static final Integer TASK_STATUS_SUCCESS = 1;

        /**
         *
         *  @Description 任务跟踪状态-部分成功
         */
        public static final Integer TASK_STATUS_PARTIAL_SUCCESS = 2;

        /**
         *
         *  @Description 任务跟踪状态-全部失败
         */
        public static final Integer TASK_STATUS_FAIL = 3;



        /**
         *
         * @Description 模板类型-多表
         */
        public static final Integer TEMPLATE_TYPE_COMPLEX = 2;


        /**
        *
        *  @Description 任务查询状态-无效
        */
        public static final Integer TASK_QUERY_INVALIDATE = 0;


        /**
        *
        *  @Description 任务查询状态-有效
        */
        public static final Integer TASK_QUERY_VALIDATE = 1;

    }

    /**
     * Each Excel suffix comes in two forms: the bare extension, as found after FILE_POINT, and the
     * dotted form, as found at the end of a file name.
     */
    public static class BasicCode{

        private BasicCode(){

        }


        public static final String FILE_SUFFIX_XLSX = "xlsx";
        public static final String FILE_SUFFIX_POINT_XLSX = ".xlsx";

        public static final String FILE_SUFFIX_XLS = "xls";
        public static final String FILE_SUFFIX_POINT_XLS = ".xls";

        /**
         * Only png and jpg picture extensions are defined.
         */
        public static final String FILE_SUFFIX_PNG = "png";

        public static final String FILE_SUFFIX_JPG = "jpg";

        /**
         * @Description zip大小（512M）
         */
        public static final Long ZIP_MAX_SIZE = 1024 * 1024 * 512L;

        /**
         * @Description 图片大小（30M）
         */
        public static final Long PIC_MAX_SIZE = 1024 * 1024 * 30L;

        /**
         * @Description 校验成功
         */
        public static final String VALIDATE_SUCCESS = "valiSuccess";

        /**
         * @Description 校验失败
         */
        public static final String VALIDATE_FAIL = "valiFail";

        /**
         *
         *  @Description 小数点
         */
        public static final String FILE_POINT = ".";


        /**
        *@Description 任务进度-进度百分比
        */
        public static final String TASK_PROGRESS_FULL ="100.00%";

        /**
        *@Description 任务进度-上传完毕未导入完毕
        */
        public static final String TASK_PROGRESS_ALMOST_FULL ="99.99%";


        /**
        *@Description 图片上传excel映射-图片名称key
        */
        public static final String TEMPLATE_MAPPING_PICLIST_NAME = "pictureListName";

        /**
         *@Description 附件excel映射-附件名
         */
        public static final String TEMPLATE_MAPPING_PIC_NAME = "pictureName";

        /**
         *@Description 图片上传excel映射-图片地址key
         */
        public static final String TEMPLATE_MAPPING_PIC_URL = "pictureUrl";

        /**
         *@Description 复杂Excel解析方式
         */
        public static final String GLUTTON_SIGN_TWO = "2";

        /**
         * 图片上传工具
         * @Description 文件上传 方式 FASTDFS
         */
        public static final String UPLOAD_FILE_WAY_FASTDFS ="FASTDFS" ;

        /**
         * Unlike FILE_SUFFIX_PNG and FILE_SUFFIX_JPG, the zip suffix includes the dot.
         */
        public static final String ZIP =".zip" ;

        /**
         * Holds no colon, so a string starting with "https" also starts with this prefix.
         */
        public static final String HTTP = "http" ;

        /**
         * @Description 递归可执行的次数
         */
        public static final int RECURSION_COUNT = 2;


    }
    /**
     * Relative storage path prefixes; each ends in a slash, so a file name can be appended
     * directly.
     */
    public static class PathCode{

        private PathCode(){

        }

        public static final String PICTURE_PATH = "glutton/picture/";

        public static final String PICZIP_PATH = "glutton/picZip/";

    }
}
