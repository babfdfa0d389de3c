/*
 * Runs one of many unrelated actions, chosen by the int kind fixed at construction, against a
 * single target object that each branch casts to the type it expects. The branches include ad
 * failure and completion callbacks, a websocket writer thread, one frame of list auto-scrolling,
 * discovery and sign-in UI callbacks, a guarded back press, and filling the image, music and video
 * cast screens. The default branch lowers thread priority and runs the target as a plain Runnable.
 * Kind 10 is the only branch that uses writeLoop and closeSocket, which drain the client's
 * outbound queue to its socket and then close it.
 */
package app.task;

import app.activity.BaseActivity;
import app.adclient.AdEventListener;
import app.adclient.AdLoaderStub;
import app.adclient.AdManagerStub;
import app.adclient.InitializationStub;
import app.adcontrol.AdController;
import app.adlog.AdLogger;
import app.ads.SlideShowRunner;
import app.adview.AdWebView;
import app.api.ApiConnection;
import app.api.ApiRequest;
import app.api.SignInHandler;
import app.autoscroll.ListAutoScroller;
import app.autoscroll.RampScroller;
import app.callback.CallbackHolder;
import app.client.ApiClient;
import app.common.ConnectionStatus;
import app.core.PendingJob;
import app.drag.DragHelper;
import app.uitask.UiTask;
import app.upnp.UpnpDiscovery;
import app.views.ViewSupport;
import app.websocket.SocketClient;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.internal.ads.N9;
import com.google.android.gms.internal.ads.Oc;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.DiscoveryActivity;
import com.zalralin.tv.remote.hisense.ImageCastActivity;
import com.zalralin.tv.remote.hisense.MainActivity;
import com.zalralin.tv.remote.hisense.MusicCastActivity;
import com.zalralin.tv.remote.hisense.R;
import com.zalralin.tv.remote.hisense.SplashActivity;
import com.zalralin.tv.remote.hisense.VideoCastActivity;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLException;

import adapter.VideoGridAdapter;
import model.ImageItem;
import model.MusicItem;
import model.VideoItem;

/** Runnable that performs one of several posted actions, selected by {@code kind}. */
public final class DispatchTask implements Runnable {
  /**
   * Each branch casts this to its own type, so pairing a kind with a target of another class fails
   * with ClassCastException only when run is called.
   */
  public final Object target;
  /**
   * Selects the branch of run(). Values 1 to 28 but 5, 9, 12, 16 and 21 have their own case; any other goes to
   * the default branch.
   */
  public final int kind;

  /**
   * Builds the websocket writer task (kind 10); only the first argument is kept and the second is
   * not stored.
   */
  public DispatchTask(SocketClient webSocketImpl, SocketClient webSocket) {
    this.kind = 10;
    this.target = webSocketImpl;
  }

  /**
   * Each case ends in return or throw, so one call runs exactly one branch on whatever thread the
   * task was posted to.
   */
  @Override
  public final void run() {
    switch (kind) {
        default:
        {
          // The priority change applies to the calling thread and outlasts this call; the target
          // must be a Runnable.
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
          ((Runnable) target).run();
          return;
        }
        case 1:
        {
          // Sends load failure code 1 to the loader's listener; with a null listener nothing is
          // sent, and a RemoteException is logged instead of rethrown so the posting thread keeps
          // going.
          AdEventListener adListener = ((AdLoaderStub) target).loader.listener;
          if (adListener != null) {
            try {
              adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
              AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
            }
          }
          return;
        }

        case 2:
        {
          // Same failure report as case 1, but the listener is read directly from the manager
          // stub.
          AdEventListener adListener = ((AdManagerStub) target).listener;
          if (adListener != null) {
            try {
              adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
              AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
            }
          }
          return;
        }

        case 3:
        {
          // Skipped when the callback is null; a RemoteException from the call is logged and
          // swallowed.
          N9 n9 = ((InitializationStub) target).callback;
          if (n9 != null) {
            try {
              n9.E1(Collections.emptyList());
            } catch (RemoteException e) {
              AdLogger.warn("Could not notify onComplete event.", e);
            }
          }
          return;
        }
        case 4:
        {
          // A null target is tolerated here, since it is checked before use; a RemoteException is
          // logged as an error.
          Oc oc = (Oc) target;
          if (oc != null) {
            try {
              oc.D(1);
            } catch (RemoteException e) {
              AdLogger.error("#007 Could not call remote method.", e);
            }
          }
          return;
        }
        case 6:
        {
          final AdWebView webView = (AdWebView) target;
          webView.update();
          return;
        }
        case 7:
        {
          Thread.currentThread();
          final PendingJob runnable = (PendingJob) target;
          // Runs the job's execute method on the current thread.
          runnable.execute();
          return;
        }
        case 8:
        {
          AdController controller = (AdController) target;
          controller.process();
          return;
        }
        case 10:
        {
          // Serves as the client's dedicated writer thread, renamed with its thread id so it can
          // be told apart from other writer threads.
          final SocketClient client = (SocketClient) target;
          Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
          try {
            // Blocks in writeLoop until the thread is interrupted or a write fails.
            writeLoop();
          } catch (IOException e) {
            // Only SSL failures are reported, but any IOException shuts the engine down.
            if (e instanceof SSLException) {
              SocketClient.reportError(e);
            }
            client.engine.shutdown();
          } finally {
            // The finally block closes the socket and clears writeThread on every exit, unchecked
            // exceptions included, so the client never keeps a reference to a finished writer.
            closeSocket();
            client.writeThread = null;
          }
          return;
        }
        case 11:
        {
          // One animation frame of list auto-scrolling; the task reposts itself on the target view
          // until animating is cleared.
          final ListAutoScroller autoScroller = (ListAutoScroller) target;
          if (autoScroller.animating) {
            final boolean needsReset = autoScroller.needsReset;
            final RampScroller scroller = autoScroller.scroller;
            // After a reset the ramp restarts at the current time with no stop time, and deltaTime
            // is seeded with that same time so the first frame's elapsed value is close to zero.
            if (needsReset) {
              autoScroller.needsReset = false;
              final long start = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
              scroller.stopTime = -1L;
              scroller.deltaTime = start;
              scroller.stopValue = 0.5f;
            }
            // Because && binds tighter than ||, the frame stops either when a stop time is set and
            // its ramp-down has also passed, or when shouldAnimate returns false on its own.
            if (scroller.stopTime > 0L
                && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                || !autoScroller.shouldAnimate()) {
              autoScroller.animating = false;
            } else {
              final boolean needsCancel = autoScroller.needsCancel;
              final View targetView = autoScroller.targetView;
              // A single synthetic ACTION_CANCEL makes the view drop any touch gesture it was
              // tracking before scrolling takes over; the event is recycled right away.
              if (needsCancel) {
                autoScroller.needsCancel = false;
                final long now = SystemClock.uptimeMillis();
                final MotionEvent obtain = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,
                    0.0f, 0.0f, 0);
                targetView.onTouchEvent(obtain);
                obtain.recycle();
              }
              // Guards against a scroller whose deltaTime was never seeded by the reset step.
              if (scroller.deltaTime == 0L) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
              }
              final long currentTime = AnimationUtils.currentAnimationTimeMillis();
              final float value = scroller.valueAt(currentTime);
              final long elapsed = currentTime - scroller.deltaTime;
              scroller.deltaTime = currentTime;
              // speed is eased by the ramp value: 4v - 4v^2
              final int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.velocityY);
              // The int cast truncates toward zero: with 16 ms elapsed, v 0.25 and velocityY 2 the
              // factor is 1 - 0.25 = 0.75 and the list scrolls 24; at v 0.5 the factor peaks at 1
              // (delta 32), and at v 0 or 1 it does not move.
              autoScroller.listView.scrollListBy(delta);
              WeakHashMap animators = ViewSupport.animatorMap;
              // Reposting this same task is what schedules the next frame.
              targetView.postOnAnimation(this);
            }
          }
          return;
        }
        case 13:
        {
          ((DragHelper) target).setDragState(0);
          return;
        }

        case 14:
        {
          UpnpDiscovery current = UpnpDiscovery.instance;
          Log.e("a", "UPnPDiscovery: .....3");
          // Tells the discovery screen that scanning started by running a UiTask on its UI thread;
          // the listener's owner must be a DiscoveryActivity.
          CallbackHolder listener = ((UpnpDiscovery) target).listener;
          ((DiscoveryActivity) listener.owner).runOnUiThread(new UiTask(1));
          Log.d("UPnPDiscovery", "Starting discovery");
          return;
        }

        case 15:
        {
          UpnpDiscovery current = UpnpDiscovery.instance;
          Log.e("a", "UPnPDiscovery: .....14");
          UpnpDiscovery discovery = (UpnpDiscovery) target;
          CallbackHolder listener = discovery.listener;
          HashSet hashSet = discovery.devices;
          Log.d("UPnPDiscovery", "Finish discovery");
          // Stops the refresh spinner and, because the token is null, removes every pending
          // callback and message from the activity's handler.
          DiscoveryActivity discoveryActivity = (DiscoveryActivity) listener.owner;
          discoveryActivity.swipeRefresh.setRefreshing(false);
          discoveryActivity.handler.removeCallbacksAndMessages(null);
          return;
        }
        case 17:
        {
          ((ApiConnection) target).onConnected();
          return;
        }

        case 18:
        {
          // The target here is a CallbackHolder whose owner is the ApiConnection; its client is
          // disconnected with a message that names the client's class.
          ApiClient client = ((ApiConnection) ((CallbackHolder) target).owner).client;
          client.disconnect(client.getClass().getName() + " disconnecting because it was signed out.");
          return;
        }

        // Fails sign-in through the handler's callback with a ConnectionStatus built from code 4.
        case 19:
        {
          ((SignInHandler) target).callback.onSignInFailed(new ConnectionStatus(4));
          return;
        }

        case 20:
          throw null;

        case 22:
        {
          // ignore the known failures when the activity state is already saved or gone
          try {
            // Only the two exact messages below are swallowed; any other message, including a null
            // one, is rethrown unchanged.
            BaseActivity.callSuperOnBackPressed((BaseActivity) target);
          } catch (IllegalStateException e) {
            if (!TextUtils.equals(e.getMessage(),
                "Can not perform this action after onSaveInstanceState")) {
              throw e;
            }
          } catch (NullPointerException npe) {
            if (!TextUtils.equals(npe.getMessage(),
                "Attempt to invoke virtual method 'android.os.Handler "
                    + "android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
              throw npe;
            }
          }
          return;
        }

        case 23:
        {
          // Sets up the image cast screen: a horizontal thumbnail strip, an adapter in mode 1
          // whose CallbackHolder points back at this task, and the preview and caption for
          // position, which must be a valid index into images.
          final ImageCastActivity castActivity = (ImageCastActivity) target;

          castActivity.thumbnailList.setLayoutManager(new LinearLayoutManager(castActivity, LinearLayoutManager.HORIZONTAL, false));
          castActivity.thumbAdapter =
              new VideoGridAdapter(castActivity, castActivity.images,
                  new CallbackHolder(this, 9),
                  1);

          Glide.with(castActivity)
              .load(Uri.parse(((ImageItem) castActivity.images.get(castActivity.position))
                  .path))
              .apply(new RequestOptions().placeholder(R.drawable.placeholder_image).centerCrop())
              .into(castActivity.previewImage);

          castActivity.thumbnailList.setAdapter(castActivity.thumbAdapter);
          // Selection and scrolling come after setAdapter so that they act on the adapter now
          // attached to the list.
          castActivity.thumbAdapter.selectPosition(castActivity.position);
          castActivity.thumbnailList.scrollToPosition(castActivity.position);

          castActivity.counterText.setText(
              ((ImageItem) castActivity.images.get(castActivity.position)).displayName);
          // Casting starts only after the preview and caption show the same item.
          ImageCastActivity.castImage(castActivity);

          return;
        }

        case 24:
        {
          var cast = (SlideShowRunner) target;
          // The next tick is posted before advancing so the show keeps running; it is cancelled
          // below once the last image is reached.
          cast.activity.handler.postDelayed(cast.activity.task, cast.activity.delayMillis);

          ImageCastActivity castActivity = cast.activity;
          // At the last index nothing advances: with 5 images, ticks at positions 0 to 2 just move
          // forward, and the tick that moves onto 4 shows the toast and cancels the pending tick.
          if (castActivity.position != castActivity.images.size() - 1) {
            castActivity.position++;
            castActivity.thumbAdapter.selectPosition(
                castActivity.position);
            castActivity.thumbnailList.scrollToPosition(castActivity.position);

            Glide.with(castActivity).load(
                    Uri.parse(((ImageItem) castActivity.images.get(castActivity.position))
                        .path))
                .apply(
                    new RequestOptions().placeholder(R.drawable.placeholder_image).centerCrop())
                .into(castActivity.previewImage);

            castActivity.counterText.setText(
                ((ImageItem) castActivity.images.get(castActivity.position)).displayName);
            ImageCastActivity.castImage(castActivity);
            if (castActivity.position ==
                castActivity.images.size() - 1) {
              Toast.makeText(castActivity.getApplicationContext(),
                      "Slide Show Finished",
                      Toast.LENGTH_SHORT)
                  .show();
              // Cancels the tick posted at the top of this same run, which ends the show.
              castActivity.handler.removeCallbacks(castActivity.task);
            }
          }
          return;
        }
        // Clears backPressedOnce on the main activity.
        case 25:
        {
          ((MainActivity) target).backPressedOnce = false;
          return;
        }

        case 26:
        {
          // Same setup as case 23 for music, using currentIndex and adapter mode 0; the artwork is
          // handed to Glide as stored rather than parsed into a Uri.
          final MusicCastActivity castActivity = ((MusicCastActivity) target);

          castActivity.playlistView.setLayoutManager(new LinearLayoutManager(castActivity, LinearLayoutManager.HORIZONTAL, false));
          castActivity.castHelper = new VideoGridAdapter(
              castActivity, castActivity.mediaList,
              new CallbackHolder(this, 10),
              0);

          Glide.with(castActivity)
              .load(((MusicItem) castActivity.mediaList.get(castActivity.currentIndex))
                  .artwork)
              .apply(new RequestOptions().placeholder(R.drawable.placeholder_music).centerCrop())
              .into(castActivity.thumbnailView);

          castActivity.playlistView.setAdapter(
              castActivity.castHelper);
          castActivity.castHelper.selectPosition(castActivity.currentIndex);
          castActivity.playlistView.scrollToPosition(castActivity.currentIndex);

          castActivity.statusText.setText(
              ((MusicItem) castActivity.mediaList.get(castActivity.currentIndex))
                  .title);

          // Sent last, once the thumbnail, selection and title reflect currentIndex.
          MusicCastActivity.sendMusicCast(castActivity);

          return;
        }

        case 27:
        {
          var splashActivity = ((SplashActivity) target);
          splashActivity.startActivity(
              new Intent(splashActivity, DiscoveryActivity.class));

          // The ad load starts only after the next activity has been launched, and only when the
          // stored setting contains the substring yes.
          if (splashActivity.appData.adShowSetting.contains("yes")) {
            DataHolder.adManager.loadAd();
          }
          return;
        }
        case 28:
        {
          // Video variant of the same setup, with adapter mode 2, the item's path parsed into a
          // Uri, and its name as the status text.
          var videoCastActivity = ((VideoCastActivity) target);
          videoCastActivity.playlistView.setLayoutManager(new LinearLayoutManager(videoCastActivity, LinearLayoutManager.HORIZONTAL, false));

          videoCastActivity.castHelper = new VideoGridAdapter(
              videoCastActivity,
              videoCastActivity.mediaList,
              new CallbackHolder(this, 11),
              2);

          Glide.with(videoCastActivity)
              .load(Uri.parse(
                  ((VideoItem) videoCastActivity.mediaList.get(videoCastActivity.currentIndex))
                      .path))
              .apply(new RequestOptions().placeholder(R.drawable.placeholder_video).centerCrop())
              .into(videoCastActivity.thumbnailView);

          videoCastActivity.playlistView.setAdapter(
              videoCastActivity.castHelper);

          videoCastActivity.castHelper.selectPosition(
              videoCastActivity.currentIndex);
          videoCastActivity.playlistView.scrollToPosition(
              videoCastActivity.currentIndex);

          videoCastActivity.statusText.setText(
              ((VideoItem) videoCastActivity.mediaList.get(videoCastActivity.currentIndex))
                  .name);

          VideoCastActivity.sendVideoCast(videoCastActivity);
          return;
        }
    }
  }

  /**
   * Closes the client's socket if one exists; a failure on close is reported rather than thrown,
   * so the finally block that calls this cannot throw from it.
   */
  public void closeSocket() {
    SocketClient conn = (SocketClient) target;
    try {
      Socket socket = conn.socket;
      if (socket != null) {
        socket.close();
      }
    } catch (IOException ex) {
      SocketClient.reportError(ex);
    }
  }

  /**
   * Takes buffers from the engine's outbound queue, blocking while it is empty, and writes bytes 0
   * up to limit of each buffer's array, flushing after every buffer.
   */
  public void writeLoop() throws IOException {
    SocketClient conn = (SocketClient) target;
    try {
      while (!Thread.interrupted()) {
        ByteBuffer buffer = (ByteBuffer) conn.engine.outQueue.take();
        conn.output.write(buffer.array(), 0, buffer.limit());
        conn.output.flush();
      }
    } catch (InterruptedException ignored) {
      // write out whatever is still queued before stopping
      for (ByteBuffer buffer : (LinkedBlockingQueue<ByteBuffer>) conn.engine.outQueue) {
        // Iterating the queue leaves its buffers in place and sees whatever it holds while the
        // loop runs.
        conn.output.write(buffer.array(), 0, buffer.limit());
        conn.output.flush();
      }
      // Restores the interrupt flag that catching InterruptedException cleared, so code further up
      // the stack still sees it.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * General constructor; kind picks the branch of run, and target must have the type that branch
   * casts to.
   */
  public DispatchTask(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Kind 20; only call is stored, and request is not kept.
   */
  public DispatchTask(ApiRequest request, QueuedCall call) {
    this.kind = 20;
    this.target = call;
  }
}
