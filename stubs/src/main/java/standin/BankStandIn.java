/*
 * Bank stand-in: a small working replacement for the bank's receipt servers, on the JDK's HTTP
 * server. It answers from a data folder: bank.properties (customerNo, password, signKey,
 * receiptUri), receipts.csv (account, date, log number, inner number, CR_COD, amount, counterparty
 * account and name, currency, file) and the receipt files under files/.
 * - POST /HFYQService/APIReqServlet?dse_sessionId=..&opName=.. : GBK XML calls. SIGNON checks the
 *   customer number and password and issues a session ID; NWHD01, NWHD03 and 6W0111 need one.
 * - POST receiptUri: the signed JSON query of an account's files over a time range.
 * - GET /files/NAME: the bytes of a receipt file.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class BankStandIn {

    private static final Charset GBK = Charset.forName("GBK");
    private static final String SUCCESS = "000000";
    private static final int ACC = 0, DATE = 1, LOG_NO = 2, INNER_NO = 3, CR_COD = 4, AMOUNT = 5, OPP_ACC_NO = 6,
            OPP_ACC_NAME = 7, CURRENCY = 8, FILE = 9;

    private final Path files;
    private final Properties bank = new Properties();
    private final List<String[]> receipts = new ArrayList<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public BankStandIn(Path dataDir) throws IOException {
        this.files = dataDir.resolve("files");
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("bank.properties"))) {
            bank.load(reader);
        }
        for (String line : Files.readAllLines(dataDir.resolve("receipts.csv"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                receipts.add(line.split(",", -1));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        BankStandIn bank = new BankStandIn(Paths.get(args[1]));
        System.out.println("bank stand-in on 127.0.0.1:" + bank.start(Integer.parseInt(args[0])) + " with " + args[1]);
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                Path file = files.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/pdf", Files.readAllBytes(file));
                }
            } else if (path.equals("/HFYQService/APIReqServlet")) {
                xmlCall(exchange);
            } else if (path.equals(bank.getProperty("receiptUri"))) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                byte[] body = jsonQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), host);
                send(exchange, 200, "application/json", body);
            } else {
                send(exchange, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void xmlCall(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String op = query.get("opName");
        Element param = new SAXBuilder().build(new InputStreamReader(exchange.getRequestBody(), GBK))
                .getRootElement().getChild("opReq").getChild("reqParam");
        System.out.println(op + " session=" + query.get("dse_sessionId"));
        Element tx = new Element("TX_INFO");
        byte[] answer;
        if ("SIGNON".equals(op)) {
            if (!bank.getProperty("customerNo").equals(param.getChildText("CORP_NO"))
                    || !bank.getProperty("password").equals(param.getChildText("ORAG_PWD"))) {
                answer = xml("EBLG01", "customer number or password is wrong", tx);
            } else {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.add(session);
                answer = xml(SUCCESS, "sign-on succeeded", tx.addContent(text("SESSION_ID", session)));
            }
        } else if (!sessions.contains(query.get("dse_sessionId"))) {
            answer = xml("EBLG02", "session is not signed on", tx);
        } else if ("NWHD01".equals(op)) {
            answer = receiptPage(param, tx);
        } else if ("NWHD03".equals(op)) {
            String[] row = receipts.stream().filter(r -> r[ACC].equals(param.getChildText("ACC_NO"))
                    && !r[LOG_NO].isEmpty() && r[LOG_NO].equals(param.getChildText("TX_LOG_NO"))).findFirst().orElse(null);
            boolean found = row != null && !row[FILE].isEmpty();
            tx.addContent(text("FILE_NAME", found ? row[FILE] : "")).addContent(text("FILE_SUCCESS", found ? "0" : "1"));
            answer = xml(SUCCESS, found ? "success" : "no receipt file for this log number", tx);
        } else if ("6W0111".equals(op)) {
            Path file = files.resolve(param.getChildText("SOURCE")).normalize();
            answer = file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        } else {
            answer = xml("EBOP01", "unknown operation " + op, tx);
        }
        send(exchange, 200, "text/xml; charset=GBK", answer);
    }

    /** NWHD01: one page of TOTAL_RECORD receipts of ACC_NO from STARTDATE to ENDDATE. */
    private byte[] receiptPage(Element param, Element tx) {
        List<String[]> rows = rows(param.getChildText("ACC_NO"), param.getChildText("STARTDATE"), param.getChildText("ENDDATE"));
        int size = Integer.parseInt(param.getChildText("TOTAL_RECORD"));
        int page = Integer.parseInt(param.getChildText("PAGE"));
        tx.addContent(text("PAGE", Integer.toString(page)));
        tx.addContent(text("TOTAL_PAGE", Integer.toString((rows.size() + size - 1) / size)));
        for (String[] row : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
            Element detail = new Element("DETAILLIST");
            detail.addContent(text("TRAN_DATE", row[DATE]));
            detail.addContent(text("INNER_NO", row[INNER_NO]));
            if (!row[LOG_NO].isEmpty()) {
                detail.addContent(text("LOG_NO", row[LOG_NO]));
            }
            detail.addContent(text("CR_COD", row[CR_COD]));
            detail.addContent(text("TX_AMT", row[AMOUNT]));
            detail.addContent(text("OP_ACCT_NO", row[OPP_ACC_NO]));
            detail.addContent(text("OP_ACCT_NAME", row[OPP_ACC_NAME]));
            detail.addContent(text("CCYCD", row[CURRENCY]));
            tx.addContent(detail);
        }
        return xml(SUCCESS, "success", tx);
    }

    /** The JSON query: code 200 and the account's files over the time range when sign is the AES of data. */
    private byte[] jsonQuery(String requestStr, String host) {
        JSONObject request = JSONObject.parseObject(requestStr);
        JSONObject data = request.getJSONObject("data");
        JSONObject answer = new JSONObject();
        if (!data.equals(signedData(request.getString("sign")))) {
            answer.put("code", "401");
            answer.put("message", "sign check failed");
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        JSONArray fileList = new JSONArray();
        for (String[] row : rows(data.getString("accountNo"), data.getString("startTime").substring(0, 8),
                data.getString("endTime").substring(0, 8))) {
            JSONObject file = new JSONObject();
            file.put("hostSeqNo", row[LOG_NO]);
            file.put("url", "http://" + host + "/files/" + row[FILE]);
            fileList.add(file);
        }
        JSONObject result = new JSONObject();
        result.put("fileList", fileList);
        answer.put("code", "200");
        answer.put("message", "success");
        answer.put("data", result);
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON that sign was made from under the bank's key, or null when it was not made with that key. */
    private JSONObject signedData(String sign) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = bank.getProperty("signKey").getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return JSONObject.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private List<String[]> rows(String accNo, String startDate, String endDate) {
        return receipts.stream().filter(r -> r[ACC].equals(accNo) && r[DATE].compareTo(startDate) >= 0
                && r[DATE].compareTo(endDate) <= 0).collect(Collectors.toList());
    }

    private static Element text(String name, String value) {
        return new Element(name).setText(value);
    }

    private static byte[] xml(String code, String message, Element tx) {
        Element root = new Element("root");
        Element opRep = new Element("opRep").addContent(text("retCode", code)).addContent(text("errMsg", message));
        root.addContent(opRep).addContent(tx);
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(new Document(root)).getBytes(GBK);
    }
}
