// Stand-in for the handset's SMS API (JSR 120, javax.wireless.messaging), which no registry
// serves. Interfaces only: the emulator has no SMS connection, so a send always fails.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
   String TEXT_MESSAGE = "text";

   Message newMessage(String type);

   void send(Message message) throws IOException;
}
