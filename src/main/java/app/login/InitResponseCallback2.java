/*
 * MarkerInterface callback for the init request; it keeps the issuing InitRunnable2 and the secret
 * and iv used for encryption.
 */
package app.login;

public final class InitResponseCallback2 implements MarkerInterface {

    public final InitRunnable2 owner;

    public final String secret;
    public final String iv;

    public InitResponseCallback2(InitRunnable2 owner,String secret, String iv, String data, String rsa) {
        this.owner = owner;

        this.secret = secret;
        this.iv = iv;
    }

}
