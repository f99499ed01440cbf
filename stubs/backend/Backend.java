// Stand-in for the game's SDK backend server: a loopback HTTP server that answers the SDK's endpoints from in-memory state.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start/stop, the settings that shape the answers, what the stand-in holds, and test hooks. Every
 * request is handled under the class lock, and the accessors take the same lock.
 */
public final class Backend {

    interface Handler {
        void handle(Exchange c) throws Exception;
    }

    /** An account and its sessions; tests may set the public fields. */
    public static final class Account {
        public final String id;
        /** 0 = e-mail/password, 2 = Google, 5 = guest. */
        public int type;
        public String userName = "", email = "", password = "", bindEmail = "", googleId = "", deviceId = "", roleId = "", serverId = "";
        /** Neo coins and points in hundredths, as the client reads them. */
        public long coins, points;
        /** When true, a password sign-in first asks for a code e-mailed to the account. */
        public boolean mfa;
        public final Set<String> tokens = new HashSet<>();

        Account(String id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    /** An order from create-order (kind "inapp") or mini-video-incentive (kind "iaa"). */
    public static final class Order {
        public final String orderId, account, productId, kind;
        public double price;
        public String customData = "", gameItemId = "", quantity = "1", roleId = "", serverId = "", purchaseData = "";
        /** "created", "paid" or "cancelled"; payType "google", "neo", "wall" or "iaa" once paid. */
        public String status = "created", payType = "";
        /** Set when the game confirmed delivery (save-iaa-recharge-record). */
        public boolean consumed;

        Order(String orderId, String account, String productId, String kind) {
            this.orderId = orderId;
            this.account = account;
            this.productId = productId;
            this.kind = kind;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("orderId", orderId).put("account", account).put("productId", productId)
                    .put("price", price).put("customData", customData).put("gameItemId", gameItemId).put("quantity", quantity)
                    .put("roleId", roleId).put("serverId", serverId).put("status", "paid".equals(status) ? "1" : "0")
                    .put("payType", payType).put("from", kind);
        }
    }

    /** A saved-data upload. */
    public static final class Record {
        public final int recordId;
        public final String account, fileName, serverId;
        public final byte[] bytes;
        public final long createTime = System.currentTimeMillis() / 1000;

        Record(int recordId, String account, String fileName, String serverId, byte[] bytes) {
            this.recordId = recordId;
            this.account = account;
            this.fileName = fileName;
            this.serverId = serverId;
            this.bytes = bytes;
        }
    }

    /** A product on sale; price in USD. */
    public static final class Product {
        public final String productId;
        public double price;
        public String discountPrice = "", purchaseOptionId = "";

        public Product(String productId, double price) {
            this.productId = productId;
            this.price = price;
        }
    }

    // ---- settings (reset() restores these defaults) ----
    /** Fields of the init answer (String or JSONObject values); "cdn" defaults to baseUrl()/cdn/, login fields are added per request. */
    public static final Map<String, Object> init = new LinkedHashMap<>();
    /** Fields of the common answer. */
    public static final Map<String, Object> common = new LinkedHashMap<>();
    public static final List<Product> products = new ArrayList<>();
    /** iaa-product-list answer (JSON object text). */
    public static volatile String iaaProducts;
    /** get-ad-list answer (JSON array text); "{base}" stands for baseUrl(). */
    public static volatile String neoAds;
    /** Password with which super-login signs in as any account. */
    public static volatile String superPassword;
    /** Failed password sign-ins from one device after which sign-in asks for the image code. */
    public static volatile int captchaAfterFailures;
    /** Seconds added to the clock that get-timestamp answers. */
    public static volatile long clockOffsetSeconds;

    // ---- state ----
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final List<Record> records = new ArrayList<>();
    /** e-mail -> code, device -> image code, device -> failed sign-ins, MFA token -> account. */
    static final Map<String, String> emailCodes = new HashMap<>(), captchas = new HashMap<>(), mfaPending = new HashMap<>();
    static final Map<String, Integer> failures = new HashMap<>();
    static final Map<String, byte[]> hotFixes = new LinkedHashMap<>();
    static final List<JSONObject> pushes = new ArrayList<>();
    static final Map<String, List<JSONObject>> requests = new HashMap<>();
    static String lastCaptcha = "";
    static int seq;
    static final Random random = new Random();

    static final Map<String, Handler> routes = new HashMap<>();
    /** Paths answered without the envelope; every other route needs it. */
    static final Set<String> plain = new HashSet<>();
    private static HttpServer server;
    private static HttpsServer httpsServer;
    private static int port;

    static {
        AccountApi.register(routes);
        PayApi.register(routes);
        MiscApi.register(routes);
        reset();
    }

    private Backend() {
    }

    /** Listens on 127.0.0.1 at system property neo.backend.port (default 18321); returns the port. Idempotent. */
    public static synchronized int start() {
        if (server != null) return port;
        try {
            // With neo.backend.httpsPort set (and the fixed upload/download host mapped to 127.0.0.1), also answer there over https.
            Integer https = Integer.getInteger("neo.backend.httpsPort");
            if (https != null) {
                System.setProperty("javax.net.ssl.trustStore", startHttps(https));
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("neo.backend.port", 18321)), 0);
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
            server.start();
            return port = server.getAddress().getPort();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("backend stand-in cannot listen", e);
        }
    }

    /**
     * Also answers over https on 127.0.0.1:httpsPort, for the fixed upload/download host once the
     * run maps that name to 127.0.0.1. Makes (once, with the JDK's keytool) a self-signed
     * certificate for that host and returns the PKCS12 trust store (password "changeit") holding it.
     */
    public static synchronized String startHttps(int httpsPort) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "neo-backend-tls");
        File keys = new File(dir, "server.p12"), cert = new File(dir, "server.cer"), trust = new File(dir, "trust.p12");
        if (httpsServer != null) return trust.getPath();
        try {
            if (!trust.exists()) {
                dir.mkdirs();
                String tool = System.getProperty("java.home") + "/bin/keytool";
                keytool(tool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=app.gamestudio.example", "-ext", "SAN=dns:app.gamestudio.example,ip:127.0.0.1",
                        "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit");
                keytool(tool, "-exportcert", "-alias", "backend", "-keystore", keys.getPath(), "-storepass", "changeit", "-file", cert.getPath());
                keytool(tool, "-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(),
                        "-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", "changeit");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keys)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            httpsServer.createContext("/", Backend::serve);
            httpsServer.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
            httpsServer.start();
            return trust.getPath();
        } catch (Exception e) {
            httpsServer = null;
            throw new IllegalStateException("backend stand-in cannot listen over https", e);
        }
    }

    private static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + new String(out));
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (httpsServer != null) httpsServer.stop(0);
        server = null;
        httpsServer = null;
    }

    public static synchronized int port() {
        return port;
    }

    /** http://127.0.0.1:PORT, without a trailing slash (as neoConfig's serverUrl wants). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Forgets all state and restores the default settings. */
    public static synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{accounts, orders, emailCodes, captchas, mfaPending, failures, hotFixes, requests}) m.clear();
        records.clear();
        pushes.clear();
        lastCaptcha = "";
        load(init, "{review_status:'1',status:'1',noticeContent:'',captcha_method:'1',neoAccountSwitch:'0',client_log:'0,0',"
                + "is_reg_open:'1',reg_verification:'1',is_iaa_open:'1',ad_callback_reward:'1',server_id:'1',gameResourceVersion:'1.0.0',"
                + "switchList:{playGames:'0'},checkUpdateResult:{status:0,url:'',topicPage:{init:''}}}");
        load(common, "{paymentwall:'0',default_pay:'1',paymentwall_buff:'0',is_recharge_open:1,old_coin_buff:0,new_coin_buff:0,"
                + "neo_coin_switch:'2',discountType:0,questionnaireLevel:0,is_check_token:'0'}");
        products.clear();
        products.add(new Product("com.neo.gem.60", 0.99));
        products.add(new Product("com.neo.gem.300", 4.99));
        products.add(new Product("com.neo.gem.980", 14.99));
        iaaProducts = "{'1':[{unitId:'rewarded-unit',name:'rewarded',price:'0',sourceChannel:'1',type:'1'},"
                + "{unitId:'interstitial-unit',name:'interstitial',price:'0',sourceChannel:'1',type:'2'},"
                + "{unitId:'banner-unit',name:'banner',price:'0',sourceChannel:'1',type:'3'}]}";
        neoAds = "[{unitId:1,type:1,recommend:0,autoClose:1,adUrl:'{base}/neo-ad.html',rewardTime:5}]";
        superPassword = "super-login";
        captchaAfterFailures = 3;
        clockOffsetSeconds = 0;
    }

    private static void load(Map<String, Object> map, String json) {
        try {
            map.clear();
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.get(k));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accessors ----
    public static synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The account whose id, user name, e-mail or bound e-mail is key (case-insensitive), or null. */
    public static synchronized Account account(String key) {
        for (Account a : accounts.values()) {
            if (key != null && !key.isEmpty() && (key.equals(a.id) || key.equalsIgnoreCase(a.userName)
                    || key.equalsIgnoreCase(a.email) || key.equalsIgnoreCase(a.bindEmail))) return a;
        }
        return null;
    }

    public static synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public static synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    /** The send-firebase-message requests received. */
    public static synchronized List<JSONObject> pushes() {
        return new ArrayList<>(pushes);
    }

    /** Every request to path, oldest first: the decrypted data merged over the plain form fields. */
    public static synchronized List<JSONObject> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    public static synchronized JSONObject lastRequest(String path) {
        List<JSONObject> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The last code the stand-in "e-mailed" to this address (sign-up, binding or sign-in check), or null. */
    public static synchronized String emailCode(String email) {
        return email == null ? null : emailCodes.get(email.toLowerCase());
    }

    /** The digits of the image code issued last. */
    public static synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    // ---- test hooks ----
    /** Adds an e-mail/password account, as sign-up makes it, and returns it. */
    public static synchronized Account addUser(String email, String password) {
        Account a = new Account(String.valueOf(10000001 + accounts.size()), 0);
        a.userName = a.email = a.bindEmail = email.toLowerCase();
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    /** Adds Neo coins (hundredths) to the account named by key, as account(String) finds it. */
    public static synchronized void giveCoins(String key, long hundredths) {
        Account a = account(key);
        if (a == null) throw new IllegalArgumentException("no account " + key);
        a.coins += hundredths;
    }

    /** Pays an unpaid order through the payment wall, as the wall page's button does. */
    public static synchronized boolean payOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !"created".equals(o.status)) return false;
        o.status = "paid";
        o.payType = "wall";
        return true;
    }

    /** Offers a hot-fix file (path under assets/, e.g. "fenlevo/language/neo_en"), served by this server. */
    public static synchronized void putHotFix(String filePath, byte[] content) {
        hotFixes.put(filePath, content);
    }

    // ---- for the handlers ----
    static String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static JSONArray array(String text) throws Exception {
        return new JSONArray(text.replace("{base}", baseUrl()));
    }

    private static void serve(HttpExchange ex) {
        synchronized (Backend.class) {
            Exchange c = new Exchange(ex);
            try {
                c.read();
                requests.computeIfAbsent(c.path, k -> new ArrayList<>()).add(c.in);
                Handler h = routes.get(c.path);
                if (h == null && c.path.startsWith("/hotfix/")) MiscApi.hotFixFile(c);
                else if (h == null) MiscApi.page(c);
                else if (plain.contains(c.path) || c.sealed()) h.handle(c);
            } catch (Exception e) {
                c.fail(500, "stand-in error: " + e, 0);
            } finally {
                ex.close();
            }
        }
    }
}
