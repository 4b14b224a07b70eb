/*
 * Runs the JS channel end to end against the BankFixture server. A PROCESSING task fetches the
 * day's list with full HTTP links, and a DOWNLOADING task with the same task ID fetches every file
 * into the account-and-day folder. A proxy login rewrites links to the proxy's port. Further cases
 * cover a bad sign, an empty day and a 404 download. Each test logs in first because the current
 * bank login lives on the test thread's context.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import static kd.ebg.receipt.banks.hfb.dc.BankFixture.login;
import static kd.ebg.receipt.banks.hfb.dc.BankFixture.task;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kd.ebg.receipt.banks.hfb.dc.BankFixture;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.jupiter.api.Test;

import standin.BankStandIn;

class JsChannelTest {

    private static final String ACC = "6200100001";

    @Test
    void fetchesTheListOfTheAccountAndDay() throws Exception {
        login("js", "JS");
        List<DownloadListDetail> list = task(101, TaskStatus.PROCESSING, ACC, "20240105");
        assertEquals(3, list.size());
        // The stored name is account_day_serial.pdf. The link points at the server's /files path.
        assertEquals(ACC + "_20240105_00010105001.pdf", list.get(0).getFileName());
        assertEquals("http://127.0.0.1:" + BankFixture.port() + "/files/HD620010000120240105001.pdf",
                list.get(0).getFileLink());
    }

    @Test
    void downloadsEveryFileOfTheListIntoTheAccountAndDayFolder() throws Exception {
        login("js", "JS");
        // Saves the list under task 102, which the DOWNLOADING run below reads.
        task(102, TaskStatus.PROCESSING, ACC, "20240105");
        assertEquals(3, task(102, TaskStatus.DOWNLOADING, ACC, "20240105").size());
        Path stored = BankFixture.stored(ACC, "20240105").resolve(ACC + "_20240105_00010105002.pdf");
        // Byte-for-byte equal to the sample file.
        assertArrayEquals(Files.readAllBytes(BankFixture.SAMPLE.resolve("files/HD620010000120240105002.pdf")),
                Files.readAllBytes(stored));
    }

    @Test
    void rewritesLinksToTheProxyAndDownloadsFromIt() throws Exception {
        // A second server on the plain SAMPLE folder, without the error rows. With the proxy
        // settings, links use its port instead of the bank's.
        BankStandIn proxy = new BankStandIn(BankFixture.SAMPLE);
        int proxyPort = proxy.start(0);
        try {
            login("js-proxy", "JS", "RECEIPT_PROXY_IP", "127.0.0.1", "RECEIPT_PROXY_PORT", Integer.toString(proxyPort));
            List<DownloadListDetail> list = task(103, TaskStatus.PROCESSING, ACC, "20240106");
            assertEquals("http://127.0.0.1:" + proxyPort + "/files/HD620010000120240106001.pdf", list.get(0).getFileLink());
            assertEquals(2, task(103, TaskStatus.DOWNLOADING, ACC, "20240106").size());
            assertTrue(Files.exists(BankFixture.stored(ACC, "20240106").resolve(ACC + "_20240106_00010106002.pdf")));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            proxy.stop();
        }
    }

    @Test
    void failsTheTaskOnABadSignAnEmptyListOrAFailedDownload() throws Exception {
        // A wrong SIGN_CIPHER makes the server answer 401 with "sign check failed".
        login("js-bad-sign", "JS", "SIGN_CIPHER", "WrongReceiptKey0");
        ReceiptException badSign = assertThrows(ReceiptException.class, () -> task(104, TaskStatus.PROCESSING, ACC, "20240105"));
        assertEquals("接口返回错误-响应码：401-响应内容：sign check failed。", badSign.getMessage());

        login("js", "JS");
        // No rows exist for 20240110. PROCESSING fails before anything is saved, so the
        // DOWNLOADING run for task 105 finds an empty list too.
        ReceiptException emptyDay = assertThrows(ReceiptException.class, () -> task(105, TaskStatus.PROCESSING, ACC, "20240110"));
        assertEquals("本次任务获取的回单文件列表为空。", emptyDay.getMessage());
        ReceiptException nothingSaved = assertThrows(ReceiptException.class, () -> task(105, TaskStatus.DOWNLOADING, ACC, "20240110"));
        assertEquals("本次任务获取的回单文件列表为空。", nothingSaved.getMessage());

        // The 6200900003 row links to missing.pdf. Listing succeeds, and only the download gets
        // HTTP 404.
        task(106, TaskStatus.PROCESSING, "6200900003", "20240107");
        ReceiptException notFound = assertThrows(ReceiptException.class, () -> task(106, TaskStatus.DOWNLOADING, "6200900003", "20240107"));
        assertTrue(notFound.getMessage().startsWith("恒丰银行回单下载失败..，失败原因:HTTP 404"), notFound.getMessage());
    }
}
