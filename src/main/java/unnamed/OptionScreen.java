/*
 * Keys help page: a SettingsMenu built with its own title and lines.
 */
package unnamed;

/**
 * The keys page.
 */
public final class OptionScreen extends SettingsMenu {
   public OptionScreen(GameScreen screen) {
      super(screen, "按键说明", new String[]{"4/6：向左/向右走", "2：跳起，按住时向上射击", "8：蹲下", "5：射击", "0：投手雷", "#：换武器", "左软键：暂停菜单", "右软键：返回"});
   }
}
