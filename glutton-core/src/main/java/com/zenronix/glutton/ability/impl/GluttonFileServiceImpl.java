/*
 * Receives a large file in numbered chunks and writes each chunk at offset chunkSize × chunkNumber
 * into a temp file under tempFolder/userId/identifier. A progress record file holds one byte per
 * chunk, and a chunk's byte is set to Byte.MAX_VALUE once it is written. Upload state (finish
 * flag, record path, final path, batch number) is kept as JSON in one cache entry under
 * FILE_BATCH_INFO + cacheKey; getCacheInfo reads it and later steps rewrite it. When every record
 * byte is set, the temp file is renamed to the plain file name. Chunk 0 creates an import record
 * and the completing chunk updates it. checkFileByMd5 reads the same cache entry and record file
 * to report whether the file is absent, complete, or which chunks are missing.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.StrBuilder;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.cache.CacheClient;
import com.zenronix.glutton.api.GluttonFileService;
import com.zenronix.glutton.api.bo.GluttonFileCacheDataBO;
import com.zenronix.glutton.api.bo.GluttonFileServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonFileServiceRspBO;
import com.zenronix.glutton.busi.GluttonBatchImportBusiService;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.enums.FileUploadStatus;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.FileUploadUtil;
import com.zenronix.glutton.utils.GluttonRspUtil;
import com.zenronix.glutton.utils.Sequence;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 断点续传业务处理类
 *
 */
@Service("gluttonFileService")
public class GluttonFileServiceImpl implements GluttonFileService {

    private static final Logger log = LoggerFactory.getLogger(GluttonFileServiceImpl.class);

    /**
     * Root of all upload folders; init adds a trailing separator so that appending userId yields a
     * subfolder rather than a longer folder name.
     */
    @Value("${upload.temp.folder:outsizeFile}")
    private String tempFolder;

    /**
     * Stride between chunk offsets in the temp file; it must equal the size the client cuts every
     * chunk except the last, or chunks overlap or leave gaps.
     */
    @Value("${upload.chunk.size:5 242 880}")
    private long chunkSize;

    private final CacheClient cacheClient;

    private final GluttonBatchImportBusiService gluttonBatchImportBusiService;

    public GluttonFileServiceImpl(CacheClient cacheClient, GluttonBatchImportBusiService gluttonBatchImportBusiService) {
        this.cacheClient = cacheClient;
        this.gluttonBatchImportBusiService = gluttonBatchImportBusiService;
    }

    @PostConstruct
    public void init() {
        this.tempFolder = StrUtil.addSuffixIfNot(tempFolder, File.separator);
    }

    @Override
    public GluttonFileServiceRspBO breakpointResume(GluttonFileServiceReqBO reqBo) {
        validateRequestParam(reqBo);

        // Read once per call; checkAndSetUploadProgress and dealRecordInfo both mutate this same
        // object and write it back to the cache.
        GluttonFileCacheDataBO fileCacheData = getCacheInfo(reqBo.getCacheKey());

        // 临时目录
        String tempDir = StrBuilder.create(tempFolder).append(reqBo.getUserId()).append(File.separator).append(reqBo.getIdentifier()).toString();
        // Chunks go into fileName + TEMP_FILE_SUFFIX until all have arrived, then renameFile drops
        // the suffix.
        String tempFileName = StrBuilder.create(reqBo.getFileName()).append(GluttonConstants.TEMP_FILE_SUFFIX).toString();
        File tempDirFile = new File(tempDir);
        File tempFile = new File(tempDir, tempFileName);
        // Each derived path is normalized and must lie strictly below its base, so a userId,
        // identifier or fileName containing ".." or separators that climbs out is rejected before
        // any folder or file is created; the record file and the final renamed file are checked as
        // well.
        checkInsideFolder(new File(tempFolder), tempDirFile);
        checkInsideFolder(tempDirFile, tempFile);
        checkInsideFolder(tempDirFile, new File(tempDir, reqBo.getFileName() + GluttonConstants.PROGRESS_RECORD_FILE_SUFFIX));
        checkInsideFolder(tempDirFile, new File(tempDir + File.separator + reqBo.getFileName()));

        try {
            // createDirectories does nothing if the folders already exist, so every chunk call can
            // run it.
            Files.createDirectories(tempDirFile.toPath());
        } catch (IOException e) {
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "缓存分片【" + reqBo.getChunkNumber() + "】异常：" + e.getMessage());
        }

        try (RandomAccessFile tempRaf = new RandomAccessFile(tempFile, GluttonConstants.RANDOM_ACCESS_FILE_MODE_RW)) {
            // 文件写入指定位置
            FileChannel fileChannel = tempRaf.getChannel();
            // Chunk numbers are zero-based; for example chunkSize 5,242,880 and chunkNumber 2 give
            // offset 10,485,760. A READ_WRITE mapping past the current end grows the file, so
            // chunks may arrive in any order.
            long offSet = chunkSize * reqBo.getChunkNumber();
            // The whole chunk is held in memory, and its length decides the mapped region, so a
            // short last chunk simply ends the file there.
            byte[] fileBytes = IoUtil.readBytes(reqBo.getFileIo());
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, offSet, fileBytes.length);
            mappedByteBuffer.put(fileBytes);
            FileUploadUtil.freedMappedByteBuffer(mappedByteBuffer);
            fileChannel.close();

            // 检查并更新文件上传进度信息
            boolean isFinish = checkAndSetUploadProgress(reqBo, fileCacheData, tempDir);

            // Only the call that sets the last missing record byte gets true here.
            if (isFinish) {
                // 文件重命名
                boolean flag = renameFile(tempFile, reqBo.getFileName());
                // A failed rename is only logged; the call still returns a response.
                log.info("Upload complete !!" + flag + " name=" + reqBo.getFileName());
            }

        } catch (IOException e) {
            // IO failures are rethrown as business errors naming the chunk number.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "缓存分片【" + reqBo.getChunkNumber() + "】异常：" + e.getMessage());
        }

        log.info("文件：{}，第{}分片上传完成。", reqBo.getIdentifier(), reqBo.getChunkNumber());

        // The parent of tempFile is tempDir; dealRecordInfo builds the final file path from it.
        return dealRecordInfo(reqBo, fileCacheData, tempFile.getParent());
    }

    @Override
    public GluttonFileServiceRspBO checkFileByMd5(GluttonFileServiceReqBO reqBo) {
        GluttonFileServiceRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonFileServiceRspBO.class);

        GluttonFileCacheDataBO fileCacheData = getCacheInfo(reqBo.getCacheKey());

        // configPath is stored by checkAndSetUploadProgress on the first chunk that does not
        // finish the file; without it the cache holds no progress and the file is reported as not
        // present.
        if (ObjectUtil.isEmpty(fileCacheData.getConfigPath())) {
            // 文件不存在
            retBo.setStatus(FileUploadStatus.NO_HAVE.getValue());
            retBo.setReason(FileUploadStatus.NO_HAVE.getReasonPhrase());

            return retBo;
        }
        if (fileCacheData.isFinish()) {
            // 文件已存在
            retBo.setStatus(FileUploadStatus.IS_HAVE.getValue());
            retBo.setReason(FileUploadStatus.IS_HAVE.getReasonPhrase());
        }
        else {
            // 文件正在上传
            File confFile = new File(fileCacheData.getConfigPath());
            byte[] completeList;
            try {
                // One byte per chunk, indexed by chunk number.
                completeList = FileUtils.readFileToByteArray(confFile);
            }
            catch (IOException e) {
                throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "获取未上传分片异常：" + e.getMessage());
            }

            List<String> missChunkList = new LinkedList<>();
            // Bytes that are not Byte.MAX_VALUE were zero-filled by setLength and never written;
            // for example a record of [127, 0, 127] gives missChunkList ["1"].
            for (int i = 0; i < completeList.length; i++) {
                if (completeList[i] != Byte.MAX_VALUE) {
                    missChunkList.add(i + "");
                }
            }
            retBo.setStatus(FileUploadStatus.ING_HAVE.getValue());
            retBo.setReason(FileUploadStatus.ING_HAVE.getReasonPhrase());
            retBo.setMissChunkList(missChunkList);
        }

        return retBo;
    }

    /**
     * 由于整个文件已经上传完成，所以需要将该文件重新更名。
     *
     * @param tempFile 上传的文件
     * @param fileName 文件名
     */
    private boolean renameFile(File tempFile, String fileName) {
        // The file is renamed within its own folder; false is returned when the temp file is gone
        // or is a directory, or when renameTo fails.
        if (tempFile.exists() && !tempFile.isDirectory()) {
            String p = tempFile.getParent();
            File newFile = new File(p + File.separatorChar + fileName);
            return tempFile.renameTo(newFile);
        }
        else {
            log.error("File does not exist: " + tempFile.getName());
        }

        return false;
    }

    /**
     * 检查并设置上传进度信息
     *
     * @param reqBo         上传信息
     * @param fileCacheData 缓存信息
     * @param tempDir       临时目录
     * @return boolean 是否上传完成
     */
    private boolean checkAndSetUploadProgress(GluttonFileServiceReqBO reqBo, GluttonFileCacheDataBO fileCacheData, String tempDir) throws IOException {
        String fileName = reqBo.getFileName();
        File confFile = new File(tempDir, fileName + GluttonConstants.PROGRESS_RECORD_FILE_SUFFIX);
        // Starts as Byte.MAX_VALUE and stays there only while every byte read is also
        // Byte.MAX_VALUE.
        byte isComplete = Byte.MAX_VALUE;

        // setLength runs on every call, so the record always has exactly totalChunks bytes; new
        // bytes are zero and stand for chunks not yet received.
        try (RandomAccessFile accessConfFile = new RandomAccessFile(confFile, GluttonConstants.RANDOM_ACCESS_FILE_MODE_RW)) {
            // 文件内容大小设置为文件块数
            accessConfFile.setLength(reqBo.getTotalChunks());
            // 将当前文件分块写入文件中
            accessConfFile.seek(reqBo.getChunkNumber());
            // Marks this chunk's byte before the whole record is re-read, so the current chunk
            // counts toward completion.
            accessConfFile.write(Byte.MAX_VALUE);
            // 检查已经写入的分块数
            byte[] completeList = FileUtils.readFileToByteArray(confFile);
            // 如果都有值，则表示全部写入了
            for (int i = 0; i < completeList.length && isComplete == Byte.MAX_VALUE; i++) {
                // 127 & 127 stays 127, while 127 & 0 gives 0 and ends the loop at the first
                // unmarked chunk; for example [127, 127, 0] stops at index 2 with 0.
                isComplete = (byte) (isComplete & completeList[i]);
            }
        }

        // Completion stores the path the file will have after renaming, without the temp suffix,
        // and flags the cache entry as finished.
        if (isComplete == Byte.MAX_VALUE) {
            // 上传完成，缓存中设置文件上传完成
            fileCacheData.setFinish(true);
            fileCacheData.setFilePath(tempDir + File.separator + fileName);
            cacheClient.set(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey(), JSON.toJSONString(fileCacheData));

            return true;
        }
        else if (ObjectUtil.isEmpty(fileCacheData.getConfigPath())) {
            // 上传未完成，记录record文件地址
            fileCacheData.setFinish(false);
            // Written only while configPath is still empty, because later progress lives in the
            // record file and needs no cache write.
            fileCacheData.setConfigPath(tempDir + File.separator + fileName + GluttonConstants.PROGRESS_RECORD_FILE_SUFFIX);
            cacheClient.set(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey(), JSON.toJSONString(fileCacheData));
        }

        return false;
    }

    /**
     * Never returns null: a missing entry yields an empty BO whose fields are unset and whose
     * finish flag is false.
     */
    private GluttonFileCacheDataBO getCacheInfo(String cacheKey) {
        // 从缓存中获取文件上传当期情况
        Object cacheData = cacheClient.get(GluttonConstants.FILE_BATCH_INFO + cacheKey);
        if (ObjectUtil.isNotEmpty(cacheData)) {
            return JSON.parseObject(cacheData.toString(), GluttonFileCacheDataBO.class);
        }
        return new GluttonFileCacheDataBO();
    }

    /**
     * 处理文件上传记录信息
     *
     * @param reqBo         请求入参
     * @param fileCacheData 缓存信息
     * @return 处理结果信息
     */
    private GluttonFileServiceRspBO dealRecordInfo(GluttonFileServiceReqBO reqBo, GluttonFileCacheDataBO fileCacheData, String parentPath) {
        GluttonFileServiceRspBO retBo = GluttonRspUtil.getSuccessRspBo(GluttonFileServiceRspBO.class);

        // Chunk 0 always creates the import record, whichever order chunks arrive in. The new
        // batch number is cached so that later chunks and the completing chunk reuse it.
        if (0 == reqBo.getChunkNumber()) {
            //  第一次文件上传，执行保存导入记录信息
            Long batchNo = Sequence.nextId();
            fileCacheData.setBatchNo(batchNo);
            // 批次号缓存
            cacheClient.set(GluttonConstants.FILE_BATCH_INFO + reqBo.getCacheKey(), JSON.toJSONString(fileCacheData));

            GluttonBatchImportBusiReqBO busiReqBo = new GluttonBatchImportBusiReqBO();
            busiReqBo.setBatchNo(batchNo);
            busiReqBo.setFunctionCode(reqBo.getFunctionCode());
            busiReqBo.setRequestParam(reqBo.getRequestParam());
            busiReqBo.setFileName(reqBo.getFileName());
            busiReqBo.setFileMd5(reqBo.getIdentifier());
            busiReqBo.setUserId(reqBo.getUserId());
            busiReqBo.setName(reqBo.getName());
            busiReqBo.setCacheKey(reqBo.getCacheKey());
            // 首个分片即完成整个文件时
            if (fileCacheData.isFinish()) {
                busiReqBo.setFilePath(parentPath + File.separator + reqBo.getFileName());
            }

            GluttonBatchImportBusiRspBO busiRetBo = gluttonBatchImportBusiService.dealBatchImport(busiReqBo);

            // Response fields are copied from the import result by a JSON round trip, matching
            // fields by name.
            retBo = JSON.parseObject(JSON.toJSONString(busiRetBo), GluttonFileServiceRspBO.class);
        }
        else if (fileCacheData.isFinish()) {
            // 上传完成，修改导入记录
            GluttonBatchImportBusiReqBO busiReqBo = new GluttonBatchImportBusiReqBO();
            busiReqBo.setFileMd5(reqBo.getIdentifier());
            busiReqBo.setBatchNo(fileCacheData.getBatchNo());
            busiReqBo.setFilePath(parentPath + File.separator + reqBo.getFileName());
            busiReqBo.setCacheKey(reqBo.getCacheKey());

            GluttonBatchImportBusiRspBO busiRetBo = gluttonBatchImportBusiService.updateBatchImport(busiReqBo);

            retBo = JSON.parseObject(JSON.toJSONString(busiRetBo), GluttonFileServiceRspBO.class);
        }
        else {
            // 返回缓存中的导入id
            retBo.setImportId(fileCacheData.getImportId());
            retBo.setBatchNo(fileCacheData.getBatchNo());
        }

        return retBo;
    }

    /**
     * normalize removes "." and ".." parts, and Path.startsWith compares whole name elements. For
     * example, base /data/outsizeFile with target /data/outsizeFile/../x normalizes to /data/x and
     * is rejected; a target equal to its base is rejected too.
     */
    private static void checkInsideFolder(File base, File target) {
        Path basePath = base.toPath().toAbsolutePath().normalize();
        Path targetPath = target.toPath().toAbsolutePath().normalize();
        if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "文件路径不合法");
        }
    }

    /**
     * Only presence is checked here, for totalChunks, chunkNumber, identifier, functionCode and
     * userId.
     */
    private void validateRequestParam(GluttonFileServiceReqBO reqBo) {
        if (ObjectUtil.isEmpty(reqBo.getTotalChunks())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "分块总数不能为空");
        }
        if (ObjectUtil.isEmpty(reqBo.getChunkNumber())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "当前分片号不能为空");
        }
        if (ObjectUtil.isEmpty(reqBo.getIdentifier())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "md5标识不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getUserId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "用户ID不能为空");
        }
    }
}
