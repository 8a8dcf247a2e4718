// Stand-in for the handset's SMS API (JSR 120, javax.wireless.messaging), which no registry
// serves. Interfaces only: the emulator has no SMS connection, so a send always fails.
package javax.wireless.messaging;

public interface Message {
}
