/*
 * Handles receipt tasks in the downloading stage by loading the file list saved for the task id,
 * failing if that list is empty. Under the MASTER push channel it returns the list unchanged,
 * because BankReceiptFetchListImpl already downloads each file while building it. Under any other
 * channel each detail's file link is downloaded into the backup folder for the account and
 * transaction date. Before each download the URL, name and path are put into the context's running
 * parameters. The first download failure aborts the whole task.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.DownloadUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance()
            .getLogger(BankReceiptDownloadImpl.class);

    /**
     * Filled by init at the start of every doBiz call and still null before the first one.
     */
    public DownloadListDetailService downloadListDetailService;

    /**
     * Only looks the service up in the Spring context; the request argument is not read.
     */
    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {
        if (bankReceiptHandleRequest == null) {
            return false;
        }
        Integer status = bankReceiptHandleRequest.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // Must run before selectByRefId, since the service field is set only here.
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        List<DownloadListDetail> downloadListDetails = this.downloadListDetailService.selectByRefId(taskId);
        // An empty list fails the task instead of returning an empty success.
        if (downloadListDetails.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。","BankReceiptDownloadImpl_0","ebg-receipt-banks-hfb-dc"));
        }

        // Any other channel value, including null, falls through to the download loop below.
        if(Objects.equals(HFBDcCommConfig.getInstance().getRECEIPT_PUSH_CHANNEL(), HFBConstants.MASTER)){
            return BankReceiptHandleResponseEB.success(downloadListDetails);
        }

        // Holds only details whose download returned normally; because any failure throws, a
        // successful return always contains every input detail.
        List<DownloadListDetail> result = new ArrayList<>(16);

        String accNo = bankReceiptHandleRequest.getAccNo();
        LocalDate transDate = bankReceiptHandleRequest.getTransDate();
        //LocalDate转String
        String transDateStr = LocalDateUtil.formatDate(transDate);
        // The same backup folder, keyed by bank version, account and formatted date, that the
        // fetch handler uses for the MASTER channel.
        String filePathPre = FileStorageUtil.getFileBakPathByAccNoAndDate(HFBConstants.BANK_VERSION,accNo,transDateStr);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {//依次调用下载者，下载File到结果目录
            // A fresh map per file, so each download sees only its own URL, name and save path in
            // the context.
            Map<String, String> runningParams = Maps.newHashMapWithExpectedSize(16);
            String fileurl = downloadListDetail.getFileLink();
            String fileName = downloadListDetail.getFileName();
            runningParams.put("url", fileurl);
            runningParams.put("fileName",fileName);
            runningParams.put("savePath",filePathPre);
            EBContext.getContext().setRunningParams(runningParams);
            try {
                // The file keeps its listed name and is written under filePathPre.
                DownloadUtils.download(fileurl,fileName,filePathPre);
                result.add(downloadListDetail);
            } catch (Exception exception) {
                logger.error("恒丰银行回单下载失败..，失败原因" + exception.getMessage(),exception);
                logger.info("恒丰银行回单下载失败..，失败原因:" + exception.getMessage());
                throw new ReceiptException(String.format(ResManager.loadKDString("恒丰银行回单下载失败..，失败原因:%s", "BankReceiptDownloadImpl_3", "ebg-receipt-banks-hfb-dc"), exception.getMessage()), exception);
            }
        }

        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Business code that identifies this handler.
        return "HFB_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("恒丰银行回单文件下载","BankReceiptDownloadImpl_2","ebg-receipt-banks-hfb-dc");
    }

}
