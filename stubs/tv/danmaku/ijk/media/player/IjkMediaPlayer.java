// Stand-in for ijkplayer (not served): the native-library hooks; there is no native library to load or profile.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {

    /**
     * Loads the native libraries by name; null means the default loader.
     */
    public interface IjkLibLoader {
        void loadLibrary(String libName);
    }

    /**
     * No native code backs this stand-in, so there is nothing to load.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
