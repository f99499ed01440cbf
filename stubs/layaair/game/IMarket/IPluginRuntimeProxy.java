// Stand-in for the LayaAir engine: the host callback object an app gives the engine (nothing in it is called here).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
