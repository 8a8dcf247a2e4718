/*
 * About page: a SettingsMenu with its own title and three lines.
 */
package unnamed;

/**
 * The about page.
 */
public final class ScoreScreen extends SettingsMenu {
   public ScoreScreen(GameScreen screen) {
      super(screen, "关于", new String[]{"横版射击手机游戏", "版本 1.0", "MIDP 2.0 / CLDC 1.1"});
   }
}
