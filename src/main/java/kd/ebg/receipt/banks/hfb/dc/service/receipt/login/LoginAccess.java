package kd.ebg.receipt.banks.hfb.dc.service.receipt.login;

/**
 * A signed-on session of one bank login; the token is the session ID that the bank issued.
 */
public class LoginAccess {

    private final String token;

    public LoginAccess(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
