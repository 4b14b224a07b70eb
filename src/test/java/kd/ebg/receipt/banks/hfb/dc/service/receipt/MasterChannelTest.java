/*
 * Runs the MASTER channel end to end. The PROCESSING task signs on through LoginAccessManager,
 * fetches a list spread over two pages, and already stores each file under a name built from the
 * account, day, log number, amount, flag and counterparty. The DOWNLOADING task then passes that
 * list on. Other tests check that one session serves a login across calls, that a refused sign-on,
 * a row without a file and an empty download fail, and that a row without a log number is skipped.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import static kd.ebg.receipt.banks.hfb.dc.BankFixture.login;
import static kd.ebg.receipt.banks.hfb.dc.BankFixture.task;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import kd.ebg.receipt.banks.hfb.dc.BankFixture;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccess;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccessManager;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.jupiter.api.Test;

class MasterChannelTest {

    private static final String ACC = "6200200002";

    @Test
    void storesEveryReceiptOfATwoPageDayUnderItsParsedName() throws Exception {
        login("master", "MASTER");
        List<DownloadListDetail> list = task(201, TaskStatus.PROCESSING, ACC, "20240105");
        // Twenty-two receipts across two pages. The last one is at index 21.
        assertEquals(22, list.size());
        DownloadListDetail last = list.get(21);
        assertEquals(ACC + "_20240105_00020105022_254.22_D_6222000033334444.pdf", last.getFileName());
        // Unlike JS, the link is the bare file name rather than a URL.
        assertEquals("HD620020000220240105022.pdf", last.getFileLink());
        // The file already exists after PROCESSING alone.
        assertArrayEquals(Files.readAllBytes(BankFixture.SAMPLE.resolve("files/HD620020000220240105022.pdf")),
                Files.readAllBytes(BankFixture.stored(ACC, "20240105").resolve(last.getFileName())));
        List<DownloadListDetail> passedOn = task(201, TaskStatus.DOWNLOADING, ACC, "20240105");
        assertEquals(22, passedOn.size());
        assertEquals(last.getFileName(), passedOn.get(21).getFileName());
    }

    @Test
    void signsOnOnceForAllCallsOfABankLogin() throws Exception {
        login("master", "MASTER");
        // Signs on now unless the master login already holds a cached session from an earlier
        // test.
        LoginAccess session = LoginAccessManager.searchLock();
        task(202, TaskStatus.PROCESSING, ACC, "20240106");
        // The same instance means task 202 did not sign on again.
        assertSame(session, LoginAccessManager.searchLock());
    }

    @Test
    void failsOnARefusedSignOnAMissingFileOrAnEmptyDownload() throws Exception {
        // A login ID of its own, so no cached session exists and the wrong password reaches the
        // bank.
        login("master-bad-password", "MASTER", "ORAG_PWD", "wrong");
        Exception refused = assertThrows(Exception.class, () -> task(203, TaskStatus.PROCESSING, ACC, "20240105"));
        assertEquals("恒丰银行签到失败，原因：EBLG01,customer number or password is wrong", refused.getMessage());

        login("master", "MASTER");
        // The 6200900001 row has no file name, so the query reports an error despite code 000000.
        Exception noFile = assertThrows(Exception.class, () -> task(204, TaskStatus.PROCESSING, "6200900001", "20240107"));
        assertEquals("回单查询失败，原因：000000，no receipt file for this log number", noFile.getMessage());
        // The 6200900003 row names a file the server lacks, and the answer is reported as empty
        // data.
        Exception empty = assertThrows(Exception.class, () -> task(205, TaskStatus.PROCESSING, "6200900003", "20240107"));
        assertTrue(empty.getMessage().contains("6W0111接口响应数据为空"), empty.getMessage());
    }

    @Test
    void skipsARowWithoutALogNumber() throws Exception {
        login("master", "MASTER");
        // Of the two 6200900002 rows, the one with an empty log number is dropped. Only the 30.00
        // debit row remains.
        List<DownloadListDetail> list = task(206, TaskStatus.PROCESSING, "6200900002", "20240107");
        assertEquals(1, list.size());
        assertEquals("6200900002_20240107_90020107002_30.00_D_6222000033334444.pdf", list.get(0).getFileName());
    }
}
