package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a {@link CallableTask} and hands its result to the owning {@link ViewController}.
 */
public final class TaskFuture extends FutureTask {
  
  /**
   * The {@link ViewController} that receives the result.
   */
  public final ViewController owner;

  /**
   * Constructs a new instance.
   *
   * @param owner the {@link ViewController} that receives the result
   * @param callable the work to run
   */
  public TaskFuture(final ViewController owner, final CallableTask callable) {
    super(callable);
    this.owner = owner;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void done() {
    final ViewController task = this.owner;
    final AtomicBoolean mCancelled = task.cancelled;
    try {
      final Object result = this.get();
      if (!mCancelled.get()) {
    	  task.onPostExecute(result);
      }
    } catch (InterruptedException e) {
      Log.w("AsyncTask", e);
    } catch (ExecutionException e) {
      RatingBundleCreator.throwRuntime("An error occurred while executing doInBackground()", e.getCause());
      return;
    } catch (CancellationException e) {
      if (!mCancelled.get()) {
        task.onPostExecute(null);
      }
    } catch (Throwable t) {
      RatingBundleCreator.throwRuntime("An error occurred while executing doInBackground()", t);
      return;
    }
  }
}
