/*
 * Builds the receipt file list for a processing-stage task covering one account and one
 * transaction date. Under the MASTER push channel it queries that day's receipts. For each receipt
 * it asks the bank for a file name by serial number, downloads that file into the backup folder
 * under a composed name, and records both names. Under any other channel it hands the whole
 * listing to HFBDcReceiptQueryRequest. In both cases an empty list ends the task with a
 * ReceiptException.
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
import kd.ebg.receipt.banks.hfb.dc.service.receipt.api.DownloadFileImpl;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.api.HFBDcReceiptQueryRequest;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.api.ReceiptFileQueryImpl;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.api.ReceiptInfoQueryImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {

        if (bankReceiptHandleRequest == null) {
            return false;
        }
        Integer status = bankReceiptHandleRequest.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // The non-MASTER branch replaces this list with the one returned by the query request.
        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = bankReceiptHandleRequest.getAccNo();
        LocalDate transDate = bankReceiptHandleRequest.getTransDate();
        // The formatted date goes into both the backup path and every composed file name.
        String transDateStr = LocalDateUtil.formatDate(transDate);
        if(Objects.equals(HFBDcCommConfig.getInstance().getRECEIPT_PUSH_CHANNEL(), HFBConstants.MASTER)){
            ReceiptInfoQueryImpl receiptInfoQuery = new ReceiptInfoQueryImpl();
            ReceiptRequest receiptRequest = new ReceiptRequest();
            receiptRequest.setAccNo(accNo);
            // Start and end are the same date, so only one day's receipts are queried.
            receiptRequest.setStartDate(transDate);
            receiptRequest.setEndDate(transDate);
            ReceiptResponseEB receiptResponseEB = receiptInfoQuery.queryReceipt(receiptRequest);
            final List<ReceiptInfo> receiptList = receiptResponseEB.getReceiptInfos();
            String filePathPre = FileStorageUtil.getFileBakPathByAccNoAndDate(HFBConstants.BANK_VERSION,accNo,transDateStr);
            for (ReceiptInfo info : receiptList) {
                String oppAccNo = info.getOppAccNo();
                // The debit/credit flag is read from transNetCode and the amount from remark.
                String cdFlag = info.getTransNetCode();
                String amount = info.getRemark();
                String serialNo = info.getTranSerialNo();

                // 组装下载文件名
                StringBuilder fileNameBuilder = new StringBuilder();
                // Six fields are joined with underscores, e.g. account 6220, date D, serial S1,
                // amount 100.00, flag C, opposite account 6221 give "6220_D_S1_100.00_C_6221.pdf".
                // HFBDcFileParser reads the fields back by position, so an underscore inside any
                // field shifts the later positions, and a null field is appended as the text
                // "null".
                fileNameBuilder.append(accNo).append(HFBConstants.RECEIPTSEPERATOR);
                fileNameBuilder.append(transDateStr).append(HFBConstants.RECEIPTSEPERATOR);

                fileNameBuilder.append(serialNo).append(HFBConstants.RECEIPTSEPERATOR);
                fileNameBuilder.append(amount).append(HFBConstants.RECEIPTSEPERATOR);
                fileNameBuilder.append(cdFlag).append(HFBConstants.RECEIPTSEPERATOR);
                fileNameBuilder.append(oppAccNo).append(".pdf");
                String newFileName = fileNameBuilder.toString();

                // The receipt serial number is sent as requestStr, and the response data is cast
                // to String to give the bank-side file name.
                BankReceiptRequest receiptFileQueryRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).requestStr(serialNo).build();
                ReceiptFileQueryImpl receiptFileQuery = new ReceiptFileQueryImpl();
                BankReceiptResponseEB receiptFileQueryResponseEB = receiptFileQuery.doBiz(receiptFileQueryRequest);
                String fileName = (String) receiptFileQueryResponseEB.getData();

                DownloadFileImpl downloadFile = new DownloadFileImpl();
                // The map must be stored in the context before downloadFile.doBiz, carrying the
                // bank file name, the composed target name and the save folder.
                Map<String, String> runningParams = Maps.newHashMapWithExpectedSize(4);
                runningParams.put("fileName", fileName);
                runningParams.put("newFileName",newFileName);
                // 下载文件暂存路径 /path/accNo/operateDate/
                runningParams.put("savePath",filePathPre);

                EBContext.getContext().setRunningParams(runningParams);

                // The bank-side file name is passed again as requestStr for the download call.
                BankReceiptRequest downloadFileRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).requestStr(fileName).build();
                downloadFile.doBiz(downloadFileRequest);



                DownloadListDetail downloadListDetail = new DownloadListDetail();
                downloadListDetail.setFileName(newFileName);
                // The link holds the bank-side file name rather than a URL, and the download
                // handler returns these details unchanged for MASTER.
                downloadListDetail.setFileLink(fileName);
                result.add(downloadListDetail);

            }

        }else{
            BankReceiptRequest bankDetailRequest = BankReceiptRequest.builder()
                    .transDate(bankReceiptHandleRequest.getTransDate())
                    .accNo(accNo).build();
            final IBankReceipt hfbDcReceiptQueryRequest = new HFBDcReceiptQueryRequest();
            BankReceiptResponseEB bankReceiptResponseEB = hfbDcReceiptQueryRequest.doBiz(bankDetailRequest);
            // Unchecked cast of the query response data to the detail list.
            result = (List<DownloadListDetail>) bankReceiptResponseEB.getData();
        }

        // Applies to both branches: no receipts for the day fails the task.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。","BankReceiptFetchListImpl_0","ebg-receipt-banks-hfb-dc"));
        }

        return BankReceiptHandleResponseEB.success(result);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "HFB_DC_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取恒丰银行回单文件列表。","BankReceiptFetchListImpl_1","ebg-receipt-banks-hfb-dc");
    }

}
