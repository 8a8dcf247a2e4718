package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas with numbered repeating timers. One thread watches the clock and hands the
 * due timers to the display's event queue, so timers, keys and paints never run at the same time.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
   private static final int TIMERS = 20;
   /**
    * The frame counter: paint passes it on and counts it up, and every timer event carries it.
    */
   public int pendingEvents = 0;
   private final Actor[] actors = new Actor[TIMERS];
   private final int[] periods = new int[TIMERS];
   private final long[] dueTimes = new long[TIMERS];
   private final boolean[] running = new boolean[TIMERS];
   private final Display display;
   private volatile boolean queued = false;

   public BaseCanvas(MIDlet midlet) {
      this.setFullScreenMode(true);
      this.display = Display.getDisplay(midlet);
      new Thread() {
         public void run() {
            BaseCanvas.this.watch();
         }
      }.start();
   }

   private void watch() {
      while(true) {
         try {
            Thread.sleep(10L);
         } catch (InterruptedException e) {
         }

         if(!this.queued) {
            this.queued = true;
            this.display.callSerially(this);
         }
      }
   }

   /**
    * Runs on the event queue and fires every timer that is due: a timer without an actor goes to
    * handleCommandEvent, one with an actor to its handleEvent while the actor is ready.
    */
   public final void run() {
      this.queued = false;
      long now = System.currentTimeMillis();
      for(int id = 0; id < TIMERS; ++id) {
         if(this.running[id] && now >= this.dueTimes[id]) {
            this.dueTimes[id] = now + this.periods[id];
            Actor actor = this.actors[id];
            if(actor == null) {
               this.handleCommandEvent(id, this.pendingEvents);
            } else if(actor.ready) {
               actor.handleEvent(id, this.pendingEvents);
            }
         }
      }
   }

   /**
    * Starts timer id, firing every period ms for actor a, or for the canvas when a is null.
    */
   public final void post(Actor a, int id, int period) {
      this.actors[id] = a;
      this.periods[id] = period;
      this.dueTimes[id] = System.currentTimeMillis() + period;
      this.running[id] = true;
   }

   /**
    * Stops timer id.
    */
   public final void post(Actor a, int id) {
      this.running[id] = false;
   }

   public final void attach(Actor a, int id) {
      this.actors[id] = a;
   }

   /**
    * Pauses or resumes timer id; its period stays as it was posted.
    */
   public final void setScrolling(Actor a, int id, boolean on) {
      this.actors[id] = a;
      this.dueTimes[id] = System.currentTimeMillis() + this.periods[id];
      this.running[id] = on;
   }

   protected final void paint(Graphics g) {
      this.paint(g, this.pendingEvents);
      ++this.pendingEvents;
   }

   public abstract void paint(Graphics g, int frame);

   public abstract void handleCommandEvent(int eventType, int eventData);
}
