/*
 * Entry MIDlet: the constructor copies two application-descriptor properties into SaveStore and
 * seeds a value for each saved key. startApp builds the MainGame screen and makes it current.
 * pauseApp drops only the Display reference, so the next startApp fetches it again but keeps the
 * same screen.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.MainGame;
import unnamed.SaveStore;

public class DXMIDlet extends MIDlet {
   public Display display = null;
   public GameScreen gameScreen = null;

   public DXMIDlet() {
      SaveStore.smsCode = this.getAppProperty("Media-SMS-Code");
      SaveStore.smsNumber = this.getAppProperty("Media-SMS-Number");
      // Every saved key is seeded with 0 except playerGrenade, which starts at 6.
      SaveStore.setDefault("first", 0);
      SaveStore.setDefault("second", 0);
      SaveStore.setDefault("third", 0);
      SaveStore.setDefault("life", 0);
      SaveStore.setDefault("playerGrenade", 6);
      SaveStore.setDefault("playerBulletType", 0);
      SaveStore.setDefault("playerMissile0", 0);
      SaveStore.setDefault("playerMissile1", 0);
      SaveStore.setDefault("position", 0);
      SaveStore.setDefault("changeMap", 0);
      SaveStore.setDefault("shang", 0);
      SaveStore.setDefault("yushu", 0);
      String smsProperty = this.getAppProperty("Media-SMS");
      if(smsProperty == null) {
         return;
      }

   }

   public void startApp() {
      // The screen is created only on the first start, so resuming after a pause keeps the running
      // game.
      if(this.gameScreen == null) {
         this.gameScreen = new MainGame(this);
      }

      this.display = Display.getDisplay(this);
      this.display.setCurrent(this.gameScreen);
   }

   public void pauseApp() {
      this.display = null;
   }

   public void destroyApp(boolean unconditional) {
   }
}
