/*
 * Stand-in for the receipt host framework: sends one packed request over HTTP and parses the answer.
 */
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Objects;
import java.util.function.Function;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    public void configFactory(ConnectionFactory factory) {
        front(factory);
    }

    public String recv(InputStream inputStream) {
        return text(inputStream);
    }

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, post(factory, pack(request), this::recv));
    }

    /** The front-end address and protocol of the current bank login. */
    static void front(ConnectionFactory factory) {
        EBConfigBuilder settings = EBConfigBuilder.getInstance();
        String bankLoginId = EBContext.getContext().getBankLoginID();
        factory.setProtocol(Objects.requireNonNullElse(settings.getSetting(bankLoginId, "FRONT_PROTOCOL"), "HTTP"));
        factory.setIp(settings.getSetting(bankLoginId, "FRONT_IP"));
        factory.setPort(settings.getSetting(bankLoginId, "FRONT_PORT"));
    }

    /** The answer's body as text in the context's charset. */
    static String text(InputStream inputStream) {
        try {
            return new String(inputStream.readAllBytes(), EBContext.getContext().getCharsetName());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String post(ConnectionFactory factory, String body, Function<InputStream, String> receiver) {
        String url = factory.getProtocol().toLowerCase() + "://" + factory.getIp() + ":" + factory.getPort()
                + factory.getUri();
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            factory.getHttpHeaders().forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(EBContext.getContext().getCharsetName()));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ReceiptException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return receiver.apply(in);
            }
        } catch (IOException e) {
            throw new ReceiptException(url + ": " + e.getMessage(), e);
        }
    }
}
