// Stand-in for the LayaAir engine: engine configuration (network check on by default).
package layaair.game.config;

public class config {
    private static final config INSTANCE = new config();

    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return INSTANCE;
    }
}
