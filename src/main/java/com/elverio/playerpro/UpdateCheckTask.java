/*
 * Checks a server for a newer app build off the main thread and shows the result on the settings
 * screen. onPreExecute marks the hosting SettingsActivity as checking. doInBackground first posts
 * device and version fields to softwareUpdateUrl and, if that gives no usable answer, falls back
 * to a plain version text file from updateServer. onPostExecute parses the returned string of
 * three ';'-separated fields and updates the fragment's update preference, updateUrl and
 * updateFileName, as well as the activity's flags, secondaryText and controller. Every failure
 * branch ends with the preference disabled and setStatusMessage recording the error state.
 */
package com.elverio.playerpro;

import android.app.Fragment;
import android.os.AsyncTask;
import android.preference.Preference;

import com.elverio.YoutubeDL.InnerTube;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.HttpClientProvider;
import unnamed.TaskCallback;
import unnamed.ViewUtils;

////////////////////////////////////////////////////////////////////////
///
public final class UpdateCheckTask extends AsyncTask<Void, Void, TaskCallback>
{

   // fields
   public final SettingsActivity.SettingsFragment settingsFragment;

   // constructor
   public UpdateCheckTask( final SettingsActivity.SettingsFragment settingsFragment_ )
   {
      super();
      settingsFragment = settingsFragment_;
   }

   // setStatusMessage
   public void setStatusMessage( String msg )
   {
      // Only writes to the activity while the fragment is attached to a SettingsActivity; a
      // detached fragment fails the instanceof test and nothing happens.
      final Fragment fragment = settingsFragment;
      if( fragment.getActivity() instanceof SettingsActivity )
      {
         final SettingsActivity activity = ( SettingsActivity ) fragment.getActivity();
         // 3 = check failed
         activity.flags = 3;
         // A null message is stored and shown as an empty string, so the controller is never
         // passed null.
         activity.secondaryText = msg != null ? msg : "";
         if( activity.controller != null )
            activity.controller.showUpdateError( msg != null ? msg : "" );
      }
   }

   /** The update server: the setting key_update_server, or this machine when it is not set. */
   public static String updateServer()
   {
      final String server = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_update_server");
      return server.isEmpty() ? "http://127.0.0.1:8089" : server;
   }

   // implements AsyncTask
   @Override
   public TaskCallback doInBackground( Void ... params )
   {

      // res stays null unless the server answers with status SUCCESS; a null res here means the
      // fallback below runs.
      TaskCallback res = null;
      try
      {
         // The active code preference, defaulting to 0, is sent as device_id and is also the first
         // piece of the sig input.
         final String user_id = String.valueOf( AppUtils.getIntPref( 0, ElveRioPlayerApplication.appContext, "key_active_code" ) );
         final String os_vers = DeviceInfo2.getInstance().osVersion;
         final String build_ver = DeviceInfo2.getInstance().edition;
         final String sdk = String.valueOf(AppUtils.SDK_LEVEL);
         // The same constant 426 is what onPostExecute compares the offered version against.
         final String code = String.valueOf(426);
         final File storageRoot = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext);
         String appSession = AppUtils.readTextFile(storageRoot.getAbsolutePath() + "/com.elverio/app_session.txt");
         // A missing session file, or one longer than 50 characters, is sent as an empty
         // app_session.
         if( AppUtils.isNullOrEmpty(appSession) || appSession.length() > 50 )
            appSession = "";

         FormBody.Builder formBuilder=new FormBody.Builder();
         formBuilder.add("device_id", user_id);
         formBuilder.add("app_name", "Smart Karaoke Player PRO");
         formBuilder.add("android_version", os_vers);
         formBuilder.add("build_version", build_ver);
         formBuilder.add("android_sdk_int", sdk);
         formBuilder.add("version_code", code);
         formBuilder.add("model_number", DeviceInfo2.getInstance().model);
         formBuilder.add("manufacturer", DeviceInfo2.getInstance().manufacturer);
         formBuilder.add("app_session", appSession);
         // add country
         formBuilder.add("country_code", ElveRioPlayerApplication.countryCode);

         // sig is computed over user_id, the app name, os_vers, sdk and code concatenated in that
         // order, together with a value from JNI, so changing any of these fields or their order
         // changes sig.
         String sig = ViewUtils.concatAndTransform(user_id + "Smart Karaoke Player PRO" + os_vers + sdk + code, JNI.getInstance().ff125());

         formBuilder.add("sig", sig);

         FormBody formBody=formBuilder.build();
         // The POST goes to softwareUpdateUrl; updateServer is only used by the fallback.
         Request request = new Request.Builder().url(ElveRioPlayerApplication.softwareUpdateUrl).post(formBody).build();
         // execute() blocks, which is allowed because doInBackground runs off the UI thread; a
         // network failure throws and lands in the catch below.
         Response response= HttpClientProvider.getInstance().getClient15s().newCall(request).execute();

         // try-with-resources closes the response on every path out of this block, including JSON
         // errors.
         try(response)
         {
            if (response.isSuccessful())
            {
               final String responseText = response.body().string();
               if (!AppUtils.isNullOrEmpty(responseText))
               {
                  JSONObject json_data = new JSONObject(responseText);
                  // A missing status or any value other than SUCCESS (case ignored) leaves res
                  // null, so the fallback runs.
                  if ((!json_data.isNull("status")) && (json_data.getString("status").equalsIgnoreCase("SUCCESS" ) ) )
                  {
                     // Fields the server omits stay as TaskCallback initialises them.
                     res = new TaskCallback();

                     if ((!json_data.isNull("lastest_app_version_info")))
                        res.versionInfo = json_data.getString("lastest_app_version_info");

                     if ((!json_data.isNull("updatable")))
                        res.updateEnabled = json_data.getBoolean("updatable");

                     if ((!json_data.isNull("message")))
                        res.message = json_data.getString("message");

                  }
               }
            }
         }
      }

      catch(Exception ex)
      {
         ex.printStackTrace();
         // An exception thrown after res was created, such as a malformed updatable value, also
         // discards it so the fallback is tried.
         res = null;
      }

      if( res != null )
         return res;

      // Fallback: read the plain version file
      res = new TaskCallback();

      final OkHttpClient client = HttpClientProvider.getInstance().getClient5s();
      // rtdBuild builds read version_rtd.txt and others read version.txt; both branches return
      // null on a non-success status, an empty body or an exception.
      if (ElveRioPlayerApplication.rtdBuild)
      {
         Response version_reply = null;

         try
         {
            Request version_request = new Request.Builder().url(updateServer() + "/version_rtd.txt").build();
            version_reply = client.newCall(version_request).execute();

            if (version_reply.isSuccessful())
            {
               final String responseText = version_reply.body().string();
               // Returning here still runs the finally block, which closes the body.
               if (AppUtils.isNullOrEmpty(responseText))
                  return null;

               res.versionInfo = responseText;
               res.updateEnabled = true;
               res.message = "";
               return res;
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }

         finally
         {
            // The response is closed in finally because, unlike the first request, it is not held
            // in try-with-resources.
            if (version_reply != null && version_reply.body() != null)
               version_reply.body().close();
         }

         // unsuccessful or failed request
         return null;
      }

      Response version_reply = null;

      try
      {
         Request version_request = new Request.Builder().url(updateServer() + "/version.txt").build();
         version_reply=client.newCall(version_request).execute();
         
         if(version_reply.isSuccessful())
         {
            final String responseText= version_reply.body().string();
            if (AppUtils.isNullOrEmpty(responseText))
               return null;

            res.versionInfo = responseText;
            res.updateEnabled = true;
            res.message = "";
            return res;
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      finally
      {
         if(version_reply!=null && version_reply.body() != null)
            version_reply.body().close();
      }

      // unsuccessful or failed request
      return null;
   }

   // implements AsyncTask
   @Override
   public void onPostExecute(TaskCallback result)
   {

      // A null result comes from doInBackground when both the server call and the fallback failed.
      if (result != null)
      {
         if (result.updateEnabled)
         {

            if (!AppUtils.isNullOrEmpty(result.versionInfo))
            {

               // Expects exactly three fields: an integer version, a value shown in the summary
               // and stored as updateUrl, and a file name. For example "430;x;y" gives 430 > 426,
               // so the preference is enabled with a summary ending in " x", updateUrl "x" and
               // updateFileName "y"; "426;x;y" or lower counts as up to date.
               final String[] parts = AppUtils.splitTrimmed(result.versionInfo, ';');
               if (parts.length == 3)
               {
                  int availableVersion;
                  try
                  {
                     // A non-integer first field, e.g. "4.3", lands in the catch and is reported
                     // as unable to check.
                     availableVersion = Integer.parseInt(parts[0]);
                  }
                  catch (Exception ex)
                  {
                     settingsFragment.updateAppPref.setEnabled(false);
                     settingsFragment.updateAppPref.setSummary(R.string.unable_to_check_for_update);
                     setStatusMessage("");
                     return;
                  }

                  try {
                     // Equal versions count as up to date; only a strictly greater one offers an
                     // update.
                     if( availableVersion > 426 )
                     {
                        settingsFragment.updateAppPref.setEnabled(true);
                        settingsFragment.updateAppPref.setSummary(settingsFragment.getString(R.string.new_version_available) + " " + parts[1]);
                        settingsFragment.updateFileName = parts[2];
                        settingsFragment.updateUrl = parts[1];
                        if( settingsFragment.getActivity() instanceof SettingsActivity )
                        {
                           final SettingsActivity activity = ( SettingsActivity ) settingsFragment.getActivity();
                           // 2 = update available
                           activity.flags = 2;
                           activity.secondaryText = parts[1] != null ? parts[1] : "";
                           if( activity.controller != null )
                              activity.controller.showUpdateAvailable( activity.secondaryText );
                        }
                     }
                     else
                     {
                        settingsFragment.updateAppPref.setEnabled( false );

                        boolean debug = ElveRioPlayerApplication.debug;

                        // add actual version
                        settingsFragment.updateAppPref.setSummary(settingsFragment.getString(R.string.app_is_up_to_date) + " " + DeviceInfo2.getInstance().edition
                              + "." + InnerTube.getInstance().getDynamicPluginVersionCode() );
                        if( settingsFragment.getActivity() instanceof SettingsActivity )
                        {
                           final SettingsActivity activity = ( SettingsActivity ) settingsFragment.getActivity();
                           // 1 = up to date
                           activity.flags = 1;
                           activity.secondaryText = "";
                           if( activity.controller != null )
                              activity.controller.showLatestVersion();
                        }
                     }
                  }

                  catch (Exception ex)
                  {
                     // Any exception while updating the preference or activity falls back to the
                     // unable-to-check state.
                     settingsFragment.updateAppPref.setEnabled(false);
                     settingsFragment.updateAppPref.setSummary(R.string.unable_to_check_for_update);
                     setStatusMessage("");
                  }

               }
               else
               {
                  // A version string with fewer or more than three fields, e.g. "430;x", is
                  // reported as unable to check.
                  settingsFragment.updateAppPref.setEnabled(false);
                  settingsFragment.updateAppPref.setSummary(R.string.unable_to_check_for_update);
                  setStatusMessage("");
               }
            }

            else
            {
               // An empty versionInfo with updatable true, possible when the server omitted
               // lastest_app_version_info, is also reported as unable to check.
               settingsFragment.updateAppPref.setEnabled(false);
               settingsFragment.updateAppPref.setSummary(R.string.unable_to_check_for_update);
               setStatusMessage("");
            }
         }

         else
         {

            // When updatable is false, the server's message, if any, becomes both the summary and
            // the activity's error text.
            settingsFragment.updateAppPref.setEnabled(false);
            final Preference updateAppPref = settingsFragment.updateAppPref;
            if (!AppUtils.isNullOrEmpty(result.message))
            {
               updateAppPref.setSummary(result.message);
               setStatusMessage(result.message);
            }
            else
            {
               updateAppPref.setSummary(R.string.unable_to_check_for_update);
               setStatusMessage("");
            }
         }

      }

      else
      {
         settingsFragment.updateAppPref.setEnabled(false);
         settingsFragment.updateAppPref.setSummary(R.string.unable_to_check_for_update);
         setStatusMessage("");
      }

   }

   // implements AsyncTask
   @Override
   public void onPreExecute()
   {
      // Runs on the UI thread before doInBackground and does nothing if the fragment is not
      // attached to a SettingsActivity.
      if( settingsFragment.getActivity() instanceof SettingsActivity )
      {
         final SettingsActivity activity = ( SettingsActivity ) settingsFragment.getActivity();
         // 0 = checking
         activity.flags = 0;
         activity.secondaryText = "";
         if( activity.controller != null )
            activity.controller.showChecking();
      }
   }

}
