/*
 * Host runner: the start. It does what the receipt host framework does with this bank version and
 * no more: loads HfbDcMateDataImpl and prints its metadata, loads a settings file as a bank login,
 * runs a PROCESSING and then a DOWNLOADING task of an account and a day through the registered
 * handles whose match holds, prints the stored files as HFBDcFileParser reads them, and then asks
 * the bank's IReceipt classes whose match holds for that day's receipts in message format.
 *
 * Usage: HostRunner SETTINGS_FILE ACC_NO yyyyMMdd [CLIENT_NAME]
 */
package standin;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hfb.dc.HfbDcMateDataImpl;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.HFBDcFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.atom.IReceipt;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HostRunner {

    public static void main(String[] args) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %3$s: %5$s%6$s%n");
        try {
            run(Paths.get(args[0]), args[1], LocalDateUtil.parserDate(args[2]), args.length > 3 ? args[3] : null);
        } catch (Exception e) {
            System.out.println("FAILED: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void run(Path settingsFile, String accNo, LocalDate day, String clientName) throws Exception {
        HfbDcMateDataImpl meta = new HfbDcMateDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        System.out.printf("== bank version %s (%s): %s, %s, keys %s%n", meta.getBankVersionID(), meta.getBankShortName(),
                meta.getBankName(), meta.getBankVersionName(), meta.getKeyNames());
        System.out.printf("   protocol %s, timeout %d, charset %s, show achieve way %s%n", meta.getExchangeProtocol(),
                meta.getTimeOut(), meta.getCharSet(), meta.showAchieveWay());
        System.out.println("== access parameters");
        meta.getBankLoginExtraConfig().forEach(HostRunner::print);
        System.out.println("== receipt parameters");
        meta.getBankLoginReceiptBaseConfig().forEach(HostRunner::print);
        System.out.println("== services " + names(meta.getBizImplClasses()) + ", batch sequence creators "
                + names(meta.getBatchSeqIDClasses()) + ", detail sequence creators " + names(meta.getDetailSeqIDClasses()));
        BankPropertyConfig propertyConfig = meta.getPropertyConfig();
        System.out.printf("== %s (%s): %s%n", propertyConfig.getConfigName(), propertyConfig.getBankVersionID(),
                propertyConfig.getConfigDesc());
        for (PropertyConfigItem item : propertyConfig.getAllPropertyConfigItems()) {
            System.out.printf("   %s: %s, values %s %s, default %s, must input %s, per account %s%n", item.getKey(),
                    item.getName(), item.getSourceValues(), item.getSourceNames(), item.getDefaultValues(),
                    item.isMustInput(), item.isAccNo());
        }

        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(settingsFile)) {
            settings.load(reader);
        }
        String bankLoginId = settingsFile.getFileName().toString().replaceFirst("\\.properties$", "");
        EBConfigBuilder.getInstance().putBankLoginSettings(bankLoginId, settings);
        EBContext context = EBContext.getContext();
        context.setBankLoginID(bankLoginId);

        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(1L);
        task.setAccNo(accNo);
        task.setTransDate(day);
        List<DownloadListDetail> list = runTask(meta, task, TaskStatus.PROCESSING);
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), list);
        runTask(meta, task, TaskStatus.DOWNLOADING);

        Path storage = Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate(HFBConstants.BANK_VERSION, accNo,
                LocalDateUtil.formatDate(day)));
        System.out.println("== stored files in " + storage);
        try (Stream<Path> files = Files.list(storage)) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                HFBDcFileParser parser = new HFBDcFileParser();
                parser.parse(file.getFileName().toString());
                System.out.printf("   %s (%d bytes): account %s, date %s, receipt %s, amount %s, flag %s, counterparty %s%n",
                        file.getFileName(), Files.size(file), parser.getAccNo(), parser.getDate(),
                        parser.getReceiptNo(), parser.getAmount(), parser.getCdFlag(), parser.getOppAccNo());
            }
        }

        RequestContextUtils.setReceiptFormatIsFile(false);
        ReceiptRequest request = new ReceiptRequest();
        request.setAccNo(accNo);
        request.setStartDate(day);
        request.setEndDate(day);
        request.setHeader(new ReceiptRequest.Header(bankLoginId, clientName));
        System.out.println("== message format, client " + clientName);
        for (IReceipt receipt : bankReceipts()) {
            if (!receipt.match(request)) {
                continue;
            }
            context.setCharsetName(meta.getCharSet());
            List<ReceiptInfo> infos = receipt.queryReceipt(request).getReceiptInfos();
            System.out.println("   " + receipt.getClass().getSimpleName() + ": " + infos.size() + " receipts");
            for (ReceiptInfo info : infos) {
                System.out.printf("   %s %s debit %s credit %s counterparty %s %s %s%n", info.getReceiptNo(),
                        info.getTransDate(), info.getDebitAmount(), info.getCreditAmount(), info.getOppAccNo(),
                        info.getOppAccName(), info.getCurrency());
            }
        }
    }

    /** Runs a task in the given state through the first registered handle whose match holds. */
    private static List<DownloadListDetail> runTask(HfbDcMateDataImpl meta, BankReceiptHandleRequest task,
                                                    TaskStatus status) throws Exception {
        task.setTaskStatus(status.getId());
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(type)) {
                IBankReceiptHandle handle = (IBankReceiptHandle) type.getDeclaredConstructor().newInstance();
                if (handle.match(task)) {
                    EBContext.getContext().setCharsetName(meta.getCharSet());
                    List<DownloadListDetail> list = handle.doBiz(task).getData();
                    System.out.println("== task " + task.getTaskId() + " " + status + ": " + type.getSimpleName());
                    list.forEach(detail -> System.out.println("   " + detail.getFileName() + " <- " + detail.getFileLink()));
                    return list;
                }
            }
        }
        throw new IllegalStateException("no registered handle matches a " + status + " task");
    }

    /** The concrete IReceipt classes of the bank's package, as the host finds them on the class path. */
    private static List<IReceipt> bankReceipts() throws Exception {
        Path classes = Paths.get(HfbDcMateDataImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<IReceipt> receipts = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes.resolve(HfbDcMateDataImpl.class.getPackageName().replace('.', File.separatorChar)))) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                String name = classes.relativize(file).toString();
                if (name.endsWith(".class") && !name.contains("$")) {
                    Class<?> type = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'));
                    if (IReceipt.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                        receipts.add((IReceipt) type.getDeclaredConstructor().newInstance());
                    }
                }
            }
        }
        return receipts;
    }

    private static void print(BankLoginConfig config) {
        System.out.printf("   %s: %s, %s, default '%s'%s%s%n", config.getKey(), config.getName(), config.getType(),
                config.getDefaultValue(), config.getSourceValues().isEmpty() ? "" : ", values " + config.getSourceValues()
                        + " " + config.getSourceNames(), config.getMaxValue() > 0 ? ", max " + config.getMaxValue() : "");
    }

    private static String names(List<? extends Class<?>> types) {
        return types.stream().map(Class::getSimpleName).collect(Collectors.toList()).toString();
    }
}
