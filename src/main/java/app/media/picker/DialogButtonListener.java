/*
 * Handles the two buttons of the text-entry dialog. In one mode it sends the typed text over the
 * network on a background thread; in the other it only hides the soft keyboard. Both modes close
 * the keyboard using the window token of the dialog's EditText, reaching the input method service
 * through the owning fragment's activity.
 */
package app.media.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.task.NetworkTask;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
  // 0 only hides the keyboard, 1 also sends the typed text
  public final int mode;
  public final RemoteFragment remote;
  public final View view;
  public final EditText editText;

  /**
   * The argument order picks the mode. (remote, editText, view) gives mode 1, the send button.
   * Swapping the last two arguments gives mode 0.
   */
  public DialogButtonListener(RemoteFragment remote, EditText editText, View view) {
    this.mode = 1;
    this.remote = remote;
    this.editText = editText;
    this.view = view;
  }

  public DialogButtonListener(RemoteFragment remote, View view, EditText editText) {
    this.mode = 0;
    this.remote = remote;
    this.view = view;
    this.editText = editText;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only 0 and 1 are ever set by the constructors, so default is the send path.
    switch (this.mode) {
      case 0: {
        Context context = this.remote.requireActivity();
        this.view.getContext();
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        return;
      }
      default: {
        EditText editText = this.editText;
        String text = String.valueOf(editText.getText());
        (new Thread(new NetworkTask(this, text, 21))).start();
        Log.d("key", text);
        Context context = this.remote.requireActivity();
        this.view.getContext();
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        return;
      }
    }
  }
}
