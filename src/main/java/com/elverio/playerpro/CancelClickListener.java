/*
 * Cancels a running thumbnail task from a dialog button by setting cancellation flags on the task
 * and its loader, aborting the loader's call in progress and cancelling the progress dialog.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

////////////////////////////////////////////////////////////////////////
///
public final class CancelClickListener implements DialogInterface.OnClickListener
{

   public final CreateThumbnailTask fetcher;

   public CancelClickListener( final CreateThumbnailTask fetcher_ )
   {
      fetcher = fetcher_;
   }

   // implements DialogInterface.OnClickListener
   @Override
   public void onClick( DialogInterface dialog, int id )
   {
      // The loader flag and its call in progress are only touched when the task has a loader.
      fetcher.cancelled = true;
      if( fetcher.nasLoader != null )
      {
         fetcher.nasLoader.cancelled = true;
         if( fetcher.nasLoader.activeCall != null )
            fetcher.nasLoader.activeCall.cancel();
      }
      fetcher.progressDialog.cancel();
   }
}
