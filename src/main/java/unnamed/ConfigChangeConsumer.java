/*
 * Relays one kind of system notification, picked by mode, from a listener to the fragment manager,
 * and acts only while the manager reports itself attached.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChangeConsumer implements ValueConsumer {
   public final byte mode;
   public final android.app.FragmentManager owner;

   public ConfigChangeConsumer(android.app.FragmentManager owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void accept(Object value) {
      byte mode = this.mode;
      android.app.FragmentManager owner = this.owner;
      // Mode 0 is a configuration change, and the Configuration value itself is not passed on.
      // Mode 1 is a memory level, 2 is a flag, and any other value is a mode change.
      switch(mode) {
      case 0:
         Configuration configuration = (Configuration)value;
         if(owner.isAttached()) {
            owner.dispatchConfigurationChanged(false);
         }
         break;
      case 1:
         Integer level = (Integer)value;
         // Only level 80 triggers a low-memory dispatch; every other level is dropped.
         if(owner.isAttached() && level.intValue() == 80) {
            owner.dispatchLowMemory(false);
         }
         break;
      case 2:
         FlagHolder flagHolder = (FlagHolder)value;
         if(owner.isAttached()) {
            boolean enabled = flagHolder.enabled;
            owner.dispatchFlagChanged(enabled);
         }
         break;
      default:
         ModeChangeInfo info = (ModeChangeInfo)value;
         if(owner.isAttached()) {
            boolean active = info.active;
            owner.dispatchModeChanged(active);
         }
      }
   }
}
