package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Saved ints, one record store per key, and the purchase SMS. state is 0 before a send, 1 once
 * the game counts it as sent and 2 when it failed.
 */
public final class SaveStore {
   public static String smsCode;
   public static String smsNumber;
   public static int state = 0;

   /**
    * Writes value only when key has none yet.
    */
   public static void setDefault(String key, int value) {
      write(key, value, false);
   }

   public static void saveValue(String key, int value) {
      write(key, value, true);
   }

   private static void write(String key, int value, boolean replace) {
      try {
         RecordStore store = RecordStore.openRecordStore(key, true);
         byte[] data = String.valueOf(value).getBytes();
         if(store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else if(replace) {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The stored value, or 0 when the key has none.
    */
   public static int loadValue(String key) {
      int value = 0;
      try {
         RecordStore store = RecordStore.openRecordStore(key, true);
         if(store.getNumRecords() > 0) {
            value = Integer.parseInt(new String(store.getRecord(1)));
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return value;
   }

   public static void setState(int newState) {
      state = newState;
   }

   public static int getState() {
      return state;
   }

   /**
    * Starts the game's timer 18, which watches the send, and sends smsCode to smsNumber as a text
    * message. Any failure sets state 2.
    */
   public static SaveStore open(MainGame game) {
      game.post(null, 18, 100);
      try {
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + smsNumber);
         TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
         message.setPayloadText(smsCode);
         connection.send(message);
         connection.close();
      } catch (Exception e) {
         setState(2);
      }

      return new SaveStore();
   }
}
