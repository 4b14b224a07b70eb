/*
 * Shared test setup for the bank tests. port() lazily starts one BankStandIn server on a temporary
 * copy of the SAMPLE data extended with ERROR_ROWS, and creates the receipt storage folder.
 * login() loads a channel's properties, points the ports and storage at that server, applies
 * overrides, registers the settings and makes the login current on this thread. task() runs the
 * first registered handle that matches a request. stored() resolves where downloads land, so
 * port() or login() must run before it.
 */
package kd.ebg.receipt.banks.hfb.dc;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import standin.BankStandIn;

/**
 * One bank stand-in for the whole test run, on the sample data of stubs/data/bank plus rows for
 * the error paths, and bank logins made from the sample settings pointing at it.
 */
public final class BankFixture {

    /**
     * Relative to the working directory, so tests must run from the project folder.
     */
    public static final Path SAMPLE = Paths.get("stubs/data/bank");

    /** 6200900001: no receipt file; 6200900002: a row without a log number; 6200900003: a file the bank lacks. */
    private static final List<String> ERROR_ROWS = Arrays.asList(
            "6200900001,20240107,90010107001,IN1,C,10.00,6222000011112222,甲,CNY,",
            "6200900002,20240107,,IN2,C,20.00,6222000011112222,甲,CNY,HD620010000120240105001.pdf",
            "6200900002,20240107,90020107002,IN3,D,30.00,6222000033334444,乙,CNY,HD620010000120240105002.pdf",
            "6200900003,20240107,90030107001,IN4,C,40.00,6222000055556666,丙,CNY,missing.pdf");

    private static int port;
    /**
     * Doubles as the started flag. Both fields are set only on the first successful port() call.
     */
    private static Path storage;

    /**
     * Synchronized so that tests running in parallel start a single server. start(0) returns the
     * port that every login's settings then point at.
     */
    public static synchronized int port() throws IOException {
        if (storage == null) {
            Path data = Files.createTempDirectory("hfb-bank");
            Files.copy(SAMPLE.resolve("bank.properties"), data.resolve("bank.properties"));
            // Linked rather than copied. This needs a file system that allows symbolic links,
            // otherwise the call throws.
            Files.createSymbolicLink(data.resolve("files"), SAMPLE.resolve("files").toAbsolutePath());
            List<String> rows = new ArrayList<>(Files.readAllLines(SAMPLE.resolve("receipts.csv")));
            // The four error rows come after all sample rows, so sample receipts keep their order.
            rows.addAll(ERROR_ROWS);
            Files.write(data.resolve("receipts.csv"), rows);
            port = new BankStandIn(data).start(0);
            // Set last: if any earlier step throws, storage stays null and the next call starts
            // over.
            storage = Files.createTempDirectory("hfb-receipts");
        }
        return port;
    }

    /** Makes bankLoginId the current bank login, with the sample settings of the channel and the overrides. */
    public static void login(String bankLoginId, String channel, String... overrides) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data", channel.toLowerCase() + ".properties"))) {
            settings.load(reader);
        }
        // port() returns the same value each time and starts the server on first use, so both
        // ports name that one server.
        settings.setProperty("RECEIPT_PORT", Integer.toString(port()));
        settings.setProperty("FRONT_PORT", Integer.toString(port()));
        settings.setProperty("RECEIPT_STORAGE_PATH", storage.toString());
        // Overrides are read as key/value pairs, so ("SIGN_CIPHER", "WrongReceiptKey0") replaces
        // the sample cipher. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < overrides.length; i += 2) {
            settings.setProperty(overrides[i], overrides[i + 1]);
        }
        // Re-registering an ID that is already in use replaces its settings.
        EBConfigBuilder.getInstance().putBankLoginSettings(bankLoginId, settings);
        EBContext.getContext().setBankLoginID(bankLoginId);
        // Undoes the GBK that a sign-on leaves on this thread's context.
        EBContext.getContext().setCharsetName("UTF-8");
    }

    /** Runs a task through the registered handle whose match holds; a fetched list is saved under the task ID. */
    public static List<DownloadListDetail> task(long taskId, TaskStatus status, String accNo, String day) throws Exception {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(taskId);
        request.setTaskStatus(status.getId());
        request.setAccNo(accNo);
        request.setTransDate(LocalDateUtil.parserDate(day));
        // Handles are tried in registration order (FileReceiptImpl, BankReceiptFetchListImpl,
        // BankReceiptDownloadImpl), and the first match wins. Each handle needs a public
        // no-argument constructor.
        for (Class<?> type : new HfbDcMateDataImpl().getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(type)) {
                IBankReceiptHandle handle = (IBankReceiptHandle) type.getDeclaredConstructor().newInstance();
                if (handle.match(request)) {
                    List<DownloadListDetail> list = handle.doBiz(request).getData();
                    // Only a PROCESSING run saves the list. A DOWNLOADING run with the same task
                    // ID relies on that saved list.
                    if (status == TaskStatus.PROCESSING) {
                        SpringContextUtil.getBean(DownloadListDetailService.class).save(taskId, list);
                    }
                    return list;
                }
            }
        }
        throw new AssertionError("no registered handle matches " + status);
    }

    public static Path stored(String accNo, String day) {
        // For example, stored("6200100001", "20240105") gives
        // <storage>/HFB_DC/6200100001/20240105.
        return storage.resolve("HFB_DC").resolve(accNo).resolve(day);
    }
}
