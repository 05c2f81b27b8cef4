/*
 * Button handler that only dismisses the dialog it belongs to, for buttons that need no other
 * action.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

////////////////////////////////////////////////////////////////////////
///
public final class DismissClickListener implements DialogInterface.OnClickListener
{
   // implements DialogInterface.OnClickListener
   @Override
   public void onClick( DialogInterface dialog, int id )
   {
      dialog.dismiss();
   }
}
