/*
 * Abstract canvas that sends painting and key presses to one of several screens based on a single
 * state number. It creates the title, menu, page and HUD objects and owns the background music
 * clip. A static initialiser reads a resource text file once, when the class loads, to set
 * itemCount for itself and MainMenu. Subclasses supply game rendering, result painting, new-game
 * and continue logic, and key handling for play and exit, while handleCommand turns menu choices
 * into either play or an open page.
 */
package unnamed;

import com.samsung.util.AudioClip;

import game.DXMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Base canvas. setState maps 1 title, 2 loading, 3 the main menu and its pages, 4 the game,
 * 5 the result banner.
 */
public abstract class GameScreen extends BaseCanvas {
   /**
    * Set to 240 by 320 in the constructor; Bullet and Mine compute their static limits from these
    * values when those classes initialise.
    */
   public static int screenWidth;
   public static int screenHeight;
   public DXMIDlet midlet;
   public SplashScreen loadingScreen;
   public TitleScreen titleScreen;
   public MainMenu mainMenu;
   public ScoreScreen scoreScreen;
   public OptionScreen optionScreen;
   public SettingsMenu helpPage;
   public AudioClip bgm;
   public boolean soundOn = true;
   /**
    * Starts at 0, where paint draws nothing and keyPressed does nothing, until the constructor
    * calls setState(1).
    */
   public int state = 0;
   public Hud hud;
   public static int itemCount = 0;

   static
   {
     // The whole stream is read into memory one byte at a time and then decoded as UTF-8 before
     // the fields are cut out by their delimiter characters.
     InputStream in="/res/tBAA/url.txt".getClass().getResourceAsStream("/res/tBAA/url.txt");
     ByteArrayOutputStream outb=new ByteArrayOutputStream();
     String inStr=null;
     if(in!=null)
     {
       int b=0;
       try
       {
         while((b=in.read())!=-1)
         {
           outb.write(b);
         }
         byte buf[]=outb.toByteArray();
         inStr=new String(buf, "UTF-8");
         outb.close();
         in.close();
       }
       catch(IOException e2)
       {
         e2.printStackTrace();
       }
     }

     // only the value after '#' is kept; the other fields are parsed and discarded
     inStr.substring(inStr.indexOf("@") + 1, inStr.indexOf("|"));
     inStr.substring(inStr.indexOf("|") + 1, inStr.indexOf("^"));
     Integer.parseInt(inStr.substring(inStr.indexOf("^") + 1, inStr.indexOf("#")));
     // The text from just after '#' to the end is parsed as an integer, and MainMenu receives the
     // same count.
     itemCount = Integer.parseInt(inStr.substring(inStr.indexOf("#") + 1));
     MainMenu.itemCount = itemCount;
   }
   public GameScreen(DXMIDlet midlet) {
    super(midlet);
      this.midlet = midlet;
      // The size is fixed here rather than read from the canvas, so all layout assumes a 240 by
      // 320 screen.
      screenWidth = 240;
      screenHeight = 320;
      // Only the title screen is created here. The main menu and its pages must be created
      // before states 2 or 3 take keys or paint.
      this.setState(1);
      this.attach(null, 0);
      this.post(null, 0, 50);
   }

   public final void createTitleScreen() {
      this.titleScreen = new TitleScreen(this);
   }

   public final void createMainMenu() {
      this.mainMenu = new MainMenu(this);
      this.helpPage = new SettingsMenu(this);
      this.hud = new Hud(this);
   }

   public final void createScoreScreen() {
      this.scoreScreen = new ScoreScreen(this);
   }

   public final void createOptionScreen() {
      this.optionScreen = new OptionScreen(this);
   }

   public final void loadMusic() {
      try {
         this.bgm = new AudioClip(1, "/res/tBAA/bgwave.mid");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public abstract void loadResources();

   /**
    * SplashScreen runs on a new thread, so this call returns at once while state 2 is already set
    * for painting and keys.
    */
   private void startLoading() {
      this.state = 2;

      try {
         this.loadingScreen = new SplashScreen(this);
         Thread thread = new Thread(this.loadingScreen);
         thread.start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A new TitleScreen is built each time the title is shown.
    */
   private void showTitle() {
      this.createTitleScreen();
      this.state = 1;
      this.titleScreen.open();
   }

   /**
    * Needs createMainMenu to have run first, because mainMenu is null until then.
    */
   public final void showMainMenu() {
      this.state = 3;
      this.mainMenu.open();
   }

   public final void enterPlayState() {
      this.state = 4;
   }

   public final void enterResultState() {
      this.state = 5;
   }

   public final void setState(int newState) {
      // Unknown numbers leave state unchanged; case 5 falls into an empty default.
      switch(newState) {
      case 1:
         this.showTitle();
         return;
      case 2:
         this.startLoading();
         return;
      case 3:
         this.showMainMenu();
         return;
      case 4:
         this.enterPlayState();
         return;
      case 5:
         this.enterResultState();
      default:
      }
   }

   /**
    * Event 0 requests a repaint, events 1 to 4 are ignored, and every other number goes to the
    * subclass through handleCustomEvent.
    */
   public final void handleCommandEvent(int eventType, int eventData) {
      switch(eventType) {
      case 0:
         this.repaint();
         return;
      case 1:
         return;
      case 2:
         return;
      case 3:
         return;
      case 4:
         return;
      default:
         this.handleCustomEvent(eventType, eventData);
      }
   }
   public abstract void handleCustomEvent(int eventType, int eventData);

   /**
    * Passes the key to the HUD, the menu and all three pages in that order, so all of them must
    * exist; each object decides for itself whether to react.
    */
   public final void handleMenuKeyPress(int i) {//keyPressed逻辑
      this.hud.onKeyPressed(i);
      this.mainMenu.handleKey(i);
      this.helpPage.handleKey(i);
      this.scoreScreen.handleKey(i);
      this.optionScreen.handleKey(i);
   }

   public abstract void handleKeyPress(int i);

   public abstract void handleKeyRelease(int i);

   public abstract void handleExitKey(int i);

   /**
    * Key releases always go to handleKeyRelease, whatever the state.
    */
   public void keyReleased(int i) {
      super.keyReleased(i);
      this.handleKeyRelease(i);
   }

   /**
    * Title state ignores presses, and the loading and menu states share the menu handler.
    */
   public void keyPressed(int i) {
      super.keyPressed(i);
      switch(this.state) {
      case 1:
         return;
      case 2:
      case 3:
         this.handleMenuKeyPress(i);
         return;
      case 4:
         this.handleKeyPress(i);
         return;
      case 5:
         this.handleExitKey(i);
      default:
      }
   }

   /**
    * Commands 0 and 2 close the main menu, start a new game or continue the saved one and enter
    * state 4. Commands 3–5 only swap the menu for one of its pages while the state stays as it is.
    */
   public final void handleCommand(int i) {
      // Commands 1 and 6 are passed to the HUD, and any number not listed is ignored.
      switch(i) {
      case 0:
         this.mainMenu.close();
         this.mainMenu.dispose();
         this.startNewGame();
         this.setState(4);
         return;
      case 1:
      case 6:
         this.hud.onCommand(i);
         return;
      case 2:
         this.mainMenu.close();
         this.mainMenu.dispose();
         this.continueGame();
         this.setState(4);
         return;
      case 3:
         this.mainMenu.close();
         this.helpPage.open();
         return;
      case 4:
         this.mainMenu.close();
         this.scoreScreen.open();
         return;
      case 5:
         this.mainMenu.close();
         this.optionScreen.open();
      default:
      }
   }

   public abstract void continueGame();

   public final void paint(Graphics g, int frame) {
      // The clip is reset to the full screen every frame, so a clip left over from earlier drawing
      // cannot cut this frame short.
      g.setClip(0, 0, screenWidth, screenHeight);
      switch(this.state) {
      case 1:
         this.titleScreen.paint(g, frame);
         return;
      case 2:
         this.loadingScreen.paint(g, frame);
         return;
      case 3:
         // The menu and its pages paint in turn, with the HUD last so it sits on top.
         this.mainMenu.paint(g, frame);
         this.helpPage.paint(g, frame);
         this.scoreScreen.paint(g, frame);
         this.optionScreen.paint(g, frame);
         this.hud.paint(g, frame);
         return;
      case 4:
         this.render(g, frame);
         return;
      case 5:
         this.paintResult(g);
      default:
      }
   }

   /**
    * Enabling sound loads the clip if needed and plays it; disabling stops the clip and drops it,
    * so the next enable loads it again. Exceptions from play and stop are swallowed.
    */
   public final void setSoundEnabled(boolean b) {
      this.soundOn = b;
      if(b) {
         if(this.bgm == null) {
            this.loadMusic();
         }

         try {
            this.bgm.play(-1, 5);
         } catch (Exception e) {
         }
      } else {
         if(this.bgm == null) {
            return;
         }

         try {
            this.bgm.stop();
         } catch (Exception e) {
         }

         this.bgm = null;
      }

   }

   public abstract void render(Graphics g, int frame);

   public abstract void paintResult(Graphics g);

   public abstract void startNewGame();

   public void hideNotify() {
      super.hideNotify();
   }

   /**
    * When the canvas is shown again, music is reapplied only if a clip exists and the state is
    * past loading, meaning menu, play or result.
    */
   public void showNotify() {
      super.showNotify();
      if(this.bgm != null) {
         if(this.state > 2) {
            this.setSoundEnabled(this.soundOn);
         }

      }
   }
}
