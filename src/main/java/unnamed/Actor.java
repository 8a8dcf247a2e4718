package unnamed;

/**
 * Something a BaseCanvas timer can drive. The canvas calls handleEvent with the timer id and the
 * frame counter, and only while ready is set.
 */
public class Actor {
   public boolean ready = false;

   public void handleEvent(int id, int data) {
   }
}
