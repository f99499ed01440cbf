// Stand-in for the LayaAir engine: the running engine instance (set by GameEngine), which applies a standalone update.
package layaair.game.conch;

import layaair.game.Market.GameEngine;

public class LayaConch5 {
    public static LayaConch5 ms_layaConche;

    private final GameEngine engine;

    public LayaConch5(GameEngine engine) {
        this.engine = engine;
    }

    public void applyStandaloneUpdate() {
        engine.applyStandaloneUpdate();
    }
}
