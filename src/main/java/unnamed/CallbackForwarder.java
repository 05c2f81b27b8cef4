/*
 * Forwards each diagnostics callback by wrapping its arguments in a task and passing that task,
 * with the stored session, to the panel's postSession.
 */
package unnamed;

import java.util.Map;

public final class CallbackForwarder implements DiagnosticsCallback {
   public final DiagnosticsPanel dispatcher;
   public final DiagnosticsSession target;

   public CallbackForwarder(DiagnosticsPanel dispatcher, DiagnosticsSession target) {
      this.dispatcher = dispatcher;
      this.target = target;
   }

   @Override
   public void onEvent(String name, int code, int extra, String message) {
      // Event and params tasks share the CallbackTask type and are told apart by the byte tag, 1
      // or 7.
      this.dispatcher.postSession(this.target, new CallbackTask(this, code, extra, name, message, (byte)1));
   }

   @Override
   public void onParams(Map params) {
      this.dispatcher.postSession(this.target, new CallbackTask(this, params, (byte)7));
   }

   @Override
   public void onTrackUpdate(String first, String second, String third) {
      DiagnosticsSession session = this.target;
      this.dispatcher.postSession(session, new PlaybackTestTask(this, session, first, second, third));
   }
}
